package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.testing.DemoSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Draft (pending): the status line stays empty for 50 s of the looper's clock; where the live view stops before
 * connecting (the EZVIZ stand-in, the vendor tokens, or maybeResume) is not found yet.
 * Live view of an EZVIZ camera as its tile opens it: the camera is not reachable, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class EzVizLivePlayerActivityTest {
	private static final String DEVICE = "cam-live";

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
		shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", "C6N100006");
		camera.put("hardware_id", "CS-C6N");
		camera.put("manuf", "hikvision");
		camera.put("online", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
	}

	@Test
	public void anUnreachableCameraShowsThatTheConnectionFailed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EzVizLivePlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("EXTRA_CAMERA_SERIAL_NUMBER", "C6N100006")
				.putExtra("EXTRA_CAMERA_KEY_CODE", "ABCDEF");
		EzVizLivePlayerActivity activity = Robolectric.buildActivity(EzVizLivePlayerActivity.class, intent).setup().get();
		TextView status = activity.findViewById(R.id.player_status);
		for (int i = 0; i < 100 && status.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
		assertEquals(activity.getString(R.string.camera_offline), status.getText().toString());
	}
}
