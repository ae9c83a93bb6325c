/*
 * Opens the JSW live player for a camera row that has a key code and pan-tilt support, with
 * nothing answering. It checks that the status ends on the camera-offline string and that the
 * pan-tilt, talk, capture and quality controls are disabled. setUp registers the provider, empties
 * the store, puts the app online and inserts a device and a camera row; tearDown empties the store
 * again. After the activity is set up, the test fires the network callbacks by hand and pumps the
 * main looper in one-second steps so the screen's retries can run out.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.SignIn;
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

/** Live view of a JSW camera as its tile opens it: the camera does not answer, and after its retries the screen says it is offline. */
@RunWith(RobolectricTestRunner.class)
public class JSWLivePlayerActivityTest {
	private static final String DEVICE = "cam-jsw-live";
	private static final String SERIAL = "CGXX-123456-ABCDE";

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Yard");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", SERIAL);
		camera.put("hardware_id", "CAM-360-JS1");
		camera.put("key_code", "ABCDEF");
		camera.put("online", 1);
		// Pan-tilt support shows that control, so the final check on it tests whether it is
		// enabled, not whether it exists.
		camera.put("supports_ptz", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
	}

	@Test
	public void anUnreachableCameraEndsAsOfflineWithItsControlsOff() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JSWLivePlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("EXTRA_CAMERA_SERIAL_NUMBER", SERIAL)
				.putExtra("EXTRA_CAMERA_KEY_CODE", "ABCDEF");
		JSWLivePlayerActivity activity = Robolectric.buildActivity(JSWLivePlayerActivity.class, intent).setup().get();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The callbacks are registered while the activity is set up, so they can only be fired
		// afterwards.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
		TextView status = activity.findViewById(R.id.player_status);

		String offline = activity.getString(R.string.camera_offline);
		// At most 200 steps of 1 s looper time, 200 s in all, with 10 ms real sleeps.
		for (int i = 0; i < 200 && !offline.contentEquals(status.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(10);
		}
		assertEquals(offline, status.getText().toString());
		assertFalse(activity.findViewById(R.id.pan_tilt).isEnabled());
		assertFalse(activity.findViewById(R.id.talk_listen).isEnabled());
		assertFalse(activity.findViewById(R.id.capture).isEnabled());
		// Each control that needs a stream is checked separately.
		assertFalse(activity.findViewById(R.id.video_level).isEnabled());
	}
}
