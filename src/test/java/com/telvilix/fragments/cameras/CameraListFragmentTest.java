/*
 * Opens the main activity inside a demo session and moves from the drawer to the camera list. It
 * then checks each of the three demo rows for its name and for a picture whose pixels match the
 * bundled demo drawable. Last, it renders the whole window to a PNG file. Native graphics mode
 * gives decoded and drawn bitmaps real pixels, which sameAs and the rendering rely on.
 */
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
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;

import java.io.FileOutputStream;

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
		DemoSession.open();
	}

	@After
	public void endDemo() {
		DemoSession.close();
	}

	@Test
	public void demoCamerasShowATileWithTheirPicture() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs pending main-thread work so the drawer is ready before its menu item is triggered.
		shadowOf(Looper.getMainLooper()).idle();
		NavigationView nav = activity.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.cameras, 0);

		DemoSession.idle();
		RecyclerView list = activity.findViewById(R.id.list);
		assertEquals(3, list.getAdapter().getItemCount());
		String[] names = {"Cabin", "Front Door", "Garage"};
		int[] pictures = {R.drawable.demo_cabin, R.drawable.demo_front_door, R.drawable.demo_garage};
		for (int p = 0; p < 3; p++) {
			// A RecyclerView binds only the rows it lays out, so each row is scrolled to and the
			// session idled before its view holder is looked up.
			list.scrollToPosition(p);
			DemoSession.idle();
			View tile = list.findViewHolderForAdapterPosition(p).itemView;
			assertEquals(names[p], ((TextView) tile.findViewById(R.id.name)).getText().toString());
			ImageView picture = tile.findViewById(R.id.live_capture);
			// The cast expects the tile to hold a RoundedBitmapDrawable; any other drawable fails
			// the test with a ClassCastException.
			Bitmap shown = ((RoundedBitmapDrawable) picture.getDrawable()).getBitmap();
			Bitmap demo = BitmapFactory.decodeResource(activity.getResources(), pictures[p]);
			assertTrue(names[p] + " shows its demo picture", demo.sameAs(shown));
		}
		// Back at the top, so the rendered screen shows the list from its first row.
		list.scrollToPosition(0);
		DemoSession.idle();

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
		// zero.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream fails to open.
		try (FileOutputStream out = new FileOutputStream("target/camera-list.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
