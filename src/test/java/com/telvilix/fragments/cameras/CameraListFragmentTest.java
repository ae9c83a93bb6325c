package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.util.Demo;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The camera list as the demo opens it from the drawer: a tile per demo camera with its picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraListFragmentTest {

	@Before
	public void startDemo() {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		App.sDemoMode = true;
		Demo.initPanel();
	}

	@After
	public void endDemo() {
		Demo.destroy();
		App.sDemoMode = false;
	}

	@Test
	public void demoCamerasShowATileWithTheirPicture() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		NavigationView nav = activity.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.cameras, 0);

		RecyclerView list = null;
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 100 && names.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(30);
			list = activity.findViewById(R.id.list);
			names.clear();
			if (list == null) continue;
			for (int c = 0; c < list.getChildCount(); c++)
				names.add(((TextView) list.getChildAt(c).findViewById(R.id.name)).getText().toString());
		}
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("the tiles that fit the screen (one column on a phone), by name", List.of("Cabin"), names);

		int[] pictures = {R.drawable.demo_cabin, R.drawable.demo_front_door, R.drawable.demo_garage};
		for (int c = 0; c < list.getChildCount(); c++) {
			ImageView picture = list.getChildAt(c).findViewById(R.id.live_capture);
			for (int i = 0; i < 100 && !(picture.getDrawable() instanceof RoundedBitmapDrawable); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(30);
			}
			Bitmap shown = ((RoundedBitmapDrawable) picture.getDrawable()).getBitmap();
			Bitmap demo = BitmapFactory.decodeResource(activity.getResources(), pictures[c]);
			assertTrue(names.get(c) + " shows its demo picture", demo.sameAs(shown));
		}

		View root = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/camera-list.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
