/*
 * Opens the EZVIZ live player for a camera that has rows in the store but that nothing answers
 * for. The test expects the status line to end on the connection-failed string. setUp inserts a
 * device and a camera row, starts an app cloud with a demo account and signs in as it, then starts
 * a camera cloud. Both URLs are passed through system properties before the vendor parameters are
 * refreshed. The test fires each registered network callback by hand, then pumps the main looper
 * until the status changes or the bound runs out.
 */
package com.telvilix.activities;

import com.telvilix.SignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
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

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Live view of an EZVIZ camera as its tile opens it: the camera is not reachable, and the screen says so. */
@RunWith(RobolectricTestRunner.class)
public class EzVizLivePlayerActivityTest {
	private static final String DEVICE = "cam-live";
	/**
	 * The camera cloud that the vendor parameters are refreshed from.
	 */
	private CameraCloudServer mCloud;
	/**
	 * The account cloud that the sign-in runs against.
	 */
	private CloudServer mAppCloud;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		// Matches the serial extra sent by the test.
		camera.put("serial_number", "C6N100006");
		camera.put("hardware_id", "CS-C6N");
		camera.put("manuf", "hikvision");
		camera.put("online", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
		// The account's sync fetches the camera kits' tokens from the camera cloud.
		mAppCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mAppCloud.getBaseUrl());
		mAppCloud.addAccount("demo", "demo");
		// Signing in needs the cloud URL property, so the property is set first.
		SignIn.as("demo", "demo");
		mCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCloud.getUrl());
		// Runs only after both URL properties are set, so the refresh reaches the servers started
		// here.
		CameraVendor.refreshParameters();
	}

	@After
	public void tearDown() throws Exception {
		// The screen started the kits that the camera cloud gave tokens for.
		App.shutdownCameraSDKs();
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.stop();
		mAppCloud.close();
		System.clearProperty("telvilix.camera.cloud.url");
		System.clearProperty("telvilix.cloud.url");
		// Every vendor's parameters are cleared, since the refresh may have set any of them.
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
	}

	@Test
	public void anUnreachableCameraShowsThatTheConnectionFailed() throws Exception {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EzVizLivePlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("EXTRA_CAMERA_SERIAL_NUMBER", "C6N100006")
				.putExtra("EXTRA_CAMERA_KEY_CODE", "ABCDEF");
		EzVizLivePlayerActivity activity = Robolectric.buildActivity(EzVizLivePlayerActivity.class, intent).setup().get();
		TextView status = activity.findViewById(R.id.player_status);
		// The system tells a new network callback of the network in use.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) callback.onAvailable(cm.getActiveNetwork());
		String failed = activity.getString(R.string.connection_failed);
		// At most 100 steps of 500 ms looper time, 50 s in all, plus 20 ms real sleeps;
		// contentEquals compares the CharSequence from getText with the String.
		for (int i = 0; i < 100 && !failed.contentEquals(status.getText()); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
		assertEquals(failed, status.getText().toString());
		// The text alone does not prove the line is visible, so visibility is checked as well.
		assertEquals(View.VISIBLE, status.getVisibility());
	}
}
