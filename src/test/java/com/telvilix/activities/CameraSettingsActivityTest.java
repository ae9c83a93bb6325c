package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.content.DevicesTable;
import com.telvilix.util.Persistence;

import java.util.TimeZone;

import org.json.JSONObject;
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

/** Camera settings as the camera tile opens them: renaming the camera renames it in the cloud and on the phone, and Sync now keeps the name. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsActivityTest {
	/**
	 * Id shared by the cloud device, the camera cloud record and both local rows, so every lookup
	 * in the test lands on the same camera.
	 */
	private static final String DEVICE = "cam-settings";
	private CloudServer mCloud;
	private CloudServer.Account mAccount;
	private CameraCloudServer mCameraCloud;

	/**
	 * Order matters: the servers and the system properties must exist before sign-in, and the
	 * provider must be registered before the store is emptied and rows are inserted.
	 */
	@Before
	public void signIn() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mAccount = mCloud.addAccount("demo", "demo");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// The camera cloud record keeps the name "Porch", which lets the first test detect whether
		// a sync overwrote the rename.
		mCameraCloud.putDevice(new JSONObject().put("id", DEVICE).put("serialNumber", "C6N100003").put("manufacturer", "hikvision").put("name", "Porch").put("hardwareId", "CS-C6N"));
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		addCamera(DEVICE, "Porch", "C6N100003", "CS-C6N");
	}

	/**
	 * Writes one camera in three places, the cloud account and the two local tables, so the cloud
	 * and the phone agree before any screen opens. The local camera row is online with time zone
	 * "UTC", which the settings screen shows as its time zone summary.
	 */
	private void addCamera(String deviceId, String name, String serial, String hardwareId) {
		mCloud.addDevice(mAccount, "{\"type\":\"devices\",\"id\":\"" + deviceId + "\",\"attributes\":{\"friendlyName\":\"" + name + "\",\"programId\":4096,\"isCamera\":true,\"sn\":\"" + serial + "\"}}");
		ContentValues device = new ContentValues();
		device.put("device_id", deviceId);
		device.put("name", name);
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", deviceId);
		camera.put("name", name);
		camera.put("serial_number", serial);
		camera.put("hardware_id", hardwareId);
		camera.put("online", 1);
		camera.put("timezone_id", "UTC");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	/**
	 * Reverses setup: the store is emptied and the session cleared before the servers stop, and
	 * the properties are cleared last so no later test reaches stopped servers.
	 */
	@After
	public void tearDown() throws Exception {
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.close();
		mCameraCloud.stop();
		System.clearProperty("telvilix.cloud.url");
		System.clearProperty("telvilix.camera.cloud.url");
	}

	/**
	 * One pass runs the main looper's posted work and then sleeps 20 ms so background threads can
	 * post more.
	 */
	private static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(20);
	}

	private static String name(Uri uri) {
		return column(uri, "name");
	}

	/**
	 * Returns the first row's value of the given column, or null when the query yields no cursor
	 * or no row. The try-with-resources block closes the cursor even on that early return.
	 */
	private static String column(Uri uri, String column) {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{column}, null, null, null)) {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void renamingTheCameraRenamesItInTheCloudAndOnThePhoneAndSyncNowKeepsTheName() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
				.putExtra("device_id", DEVICE).putExtra("camera_type", 0);
		CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
		PreferenceFragmentCompat settings = null;
		String zone = TimeZone.getTimeZone("UTC").getDisplayName(false, TimeZone.LONG);
		// Up to 200 passes of 20 ms (about 4 s) until the fragment tagged "camera_settings" exists
		// and its timezone summary equals the long display name of UTC, which shows the camera row
		// has been loaded.
		for (int i = 0; i < 200 && (settings == null || !zone.equals(String.valueOf(settings.findPreference("timezone").getSummary()))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("camera_settings");
		}
		Preference name = settings.findPreference("camera_name");
		assertEquals("Porch", String.valueOf(name.getSummary()));
		assertEquals("the camera's own zone", zone, String.valueOf(settings.findPreference("timezone").getSummary()));

		// callChangeListener runs the preference's change listener as if the user entered
		// "Garden"; true means the listener accepted the value.
		assertTrue(name.callChangeListener("Garden"));
		// Appending the device id to the content URI selects that one device's row.
		Uri deviceRow = Uri.withAppendedPath(DevicesTable.CONTENT_URI, DEVICE);
		for (int i = 0; i < 200 && !"Garden".equals(name(deviceRow)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("Garden", name(deviceRow));
		assertEquals("Garden", name(Uri.withAppendedPath(CamerasTable.CONTENT_URI, DEVICE)));
		boolean renamedInCloud = false;
		// Scans every recorded request, and |= keeps the flag true once a PATCH to this device's
		// path with "Garden" in its body has been seen.
		for (CloudServer.Request r : mCloud.getRequests())
			renamedInCloud |= r.method.equals("PATCH") && r.path.equals("/api/v1/devices/" + DEVICE) && r.body.contains("Garden");
		assertTrue(renamedInCloud);

		// The main screen syncs as it opens, then Sync now (tapped until that sync is done); each takes the camera's record from the camera cloud.
		long synced = Persistence.getLastSyncTime();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the sync that MainActivity starts on opening, then takes a fresh baseline so
		// the next loop measures only the Sync now run.
		for (int i = 0; i < 200 && Persistence.getLastSyncTime() == synced; i++) settle();
		synced = Persistence.getLastSyncTime();
		for (int i = 0; i < 200 && Persistence.getLastSyncTime() == synced; i++) {
			shadowOf(main).clickMenuItem(R.id.sync_now);
			settle();
		}
		assertTrue(Persistence.getLastSyncTime() > synced);
		// The camera's row has taken the camera cloud's record when its manufacturer is there.
		Uri cameraRow = Uri.withAppendedPath(CamerasTable.CONTENT_URI, DEVICE);
		// Polls only the row, without idling, for up to 200 × 20 ms until the manuf column holds
		// the camera cloud's "hikvision", which shows the sync has written this row.
		for (int i = 0; i < 200 && !"hikvision".equals(column(cameraRow, "manuf")); i++) Thread.sleep(20);
		// The camera cloud still names the camera "Porch", so "Garden" here shows that the sync
		// kept the local rename.
		assertEquals("Garden", name(cameraRow));
		assertEquals("Garden", name(deviceRow));
	}

	/**
	 * A camera opened with camera_type 1, whose screen must also show its microphone and privacy
	 * preferences.
	 */
	@Test
	public void aJswCameraShowsItsSettingsAndIsRenamedInTheCloudAndOnThePhone() throws Exception {
		addCamera("cam-jsw", "Yard", "CGXX-123456-ABCDE", "CAM-360-JS1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
				.putExtra("device_id", "cam-jsw").putExtra("camera_type", 1);
		CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
		PreferenceFragmentCompat settings = null;
		for (int i = 0; i < 200 && (settings == null || !"Yard".equals(String.valueOf(settings.findPreference("camera_name").getSummary()))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("camera_settings");
		}
		Preference name = settings.findPreference("camera_name");
		assertEquals("Yard", String.valueOf(name.getSummary()));
		assertTrue(settings.findPreference("camera_microphone").isVisible());
		assertTrue(settings.findPreference("camera_privacy").isVisible());

		assertTrue(name.callChangeListener("Gate"));
		Uri deviceRow = Uri.withAppendedPath(DevicesTable.CONTENT_URI, "cam-jsw");
		Uri cameraRow = Uri.withAppendedPath(CamerasTable.CONTENT_URI, "cam-jsw");
		// The rename writes the device row, then the camera row.
		for (int i = 0; i < 200 && !("Gate".equals(name(deviceRow)) && "Gate".equals(name(cameraRow))); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("Gate", name(deviceRow));
		assertEquals("Gate", name(cameraRow));
		// Same check as the first test, against the second camera's device path.
		boolean renamedInCloud = false;
		for (CloudServer.Request r : mCloud.getRequests())
			renamedInCloud |= r.method.equals("PATCH") && r.path.equals("/api/v1/devices/cam-jsw") && r.body.contains("Gate");
		assertTrue(renamedInCloud);
	}
}
