/*
 * Checks the motion area editors against a local camera cloud server and the phone's content
 * store. setUp empties the store, starts the server with one device record and goes online. It
 * then inserts a matching devices row and a cameras row whose day mask is 18 zeros. Each test
 * opens an editor by intent, waits for Save to turn off as the stored mask loads, and taps select
 * all and Save. It then polls until the cloud record or the cameras row holds the full mask, and
 * storedArea reads a mask column back from the cameras row.
 */
package com.telvilix.activities;

import com.telvilix.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.content.DevicesTable;
import com.telvilix.widgets.RectangularMotionDetectionAreaView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.concurrent.TimeUnit;

import standin.cameracloud.CameraCloudServer;

/** Motion areas: the rectangular grid of a camera, saved through the camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class RectangularMotionDetectAreaActivityTest {
	/**
	 * One id ties together the cloud device, the devices and cameras rows, and the EXTRA_DEVICE_ID
	 * each intent carries.
	 */
	private static final String DEVICE = "cam-motion";
	private CameraCloudServer mCloud;
	private ContentResolver mResolver;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		// Emptied before and after each test, so rows left by another test in the same process are
		// gone.
		DemoSession.emptyStore();
		mCloud = CameraCloudServer.start(0);
		// The app reads the camera cloud's address from this property, and tearDown clears it.
		System.setProperty("telvilix.camera.cloud.url", mCloud.getUrl());
		// The cloud record starts with only its id; saving adds motionDetectionArea or pir to it.
		mCloud.putDevice(new JSONObject().put("id", DEVICE));
		// The phone is online.
		SignIn.goOnline();
		mResolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		mResolver.insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", "C6N100001");
		camera.put("hardware_id", "CS-C6N");
		// A JSONArray built from new int[18] gives eighteen zeros, one per grid row, so no cell
		// starts selected and there is a day mask to load.
		camera.put("detect_area", new JSONArray(new int[18]).toString());
		mResolver.insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
		mCloud.stop();
		System.clearProperty("telvilix.camera.cloud.url");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String storedArea() {
		return storedArea("detect_area");
	}

	private String storedArea(String column) {
		// The row is addressed by appending the device id to the cameras URI; with no row, or a
		// null cursor, the result is null.
		try (Cursor c = mResolver.query(Uri.withAppendedPath(CamerasTable.CONTENT_URI, DEVICE), new String[]{column}, null, null, null)) {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void selectAllAndSaveStoresTheMaskInTheCloudAndOnThePhone() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RectangularMotionDetectAreaActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("hardwareId", "CS-C6N").putExtra("serial", "C6N100001");
		ActivityController<RectangularMotionDetectAreaActivity> controller = Robolectric.buildActivity(RectangularMotionDetectAreaActivity.class, intent).setup();
		idle();
		RectangularMotionDetectAreaActivity activity = controller.get();
		RectangularMotionDetectionAreaView grid = activity.findViewById(R.id.detect_area);
		Button save = activity.findViewById(R.id.options_save);
		// The stored mask loads 100 ms after resume, on the loader's thread.
		for (int i = 0; i < 100 && save.isEnabled(); i++) {
			// The loop runs while Save is enabled and ends once loading turns it off, giving up
			// after 100 rounds of 100 ms looper time.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		// The stored zeros leave the first cell clear.
		assertFalse(grid.isSelected(0, 0));
		assertFalse("nothing changed yet", save.isEnabled());

		activity.findViewById(R.id.options_select_all).performClick();
		// Select all reaches the last cell too, index 17 and 21 in a grid of 18 by 22.
		assertTrue(grid.isSelected(17, 21));
		assertTrue(save.isEnabled());

		save.performClick();
		JSONArray all = new JSONArray();
		// Each row becomes (1 << 22) - 1 = 4194303, its 22 low bits set, repeated eighteen times.
		for (int i = 0; i < 18; i++) all.put((1 << 22) - 1);
		// Saving goes to the cloud and back to the store off the main thread, so the test polls up
		// to 100 times, 50 ms apart, until the stored mask matches.
		for (int i = 0; i < 100 && !all.toString().equals(storedArea()); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(all.toString(), storedArea());
		assertEquals(all.toString(), mCloud.getDevice(DEVICE).getJSONArray("motionDetectionArea").toString());
	}

	@Test
	public void aNightMaskIsStoredInTheNightColumnAndLeavesTheDayMask() throws Exception {
		// The day mask before the night edit, eighteen zeros from setUp.
		String day = storedArea();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RectangularMotionDetectAreaActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("hardwareId", "CS-C6N").putExtra("serial", "C6N100001")
				.putExtra("configure", "night");
		RectangularMotionDetectAreaActivity activity = Robolectric.buildActivity(RectangularMotionDetectAreaActivity.class, intent).setup().get();
		Button save = activity.findViewById(R.id.options_save);
		for (int i = 0; i < 100 && save.isEnabled(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		activity.findViewById(R.id.options_select_all).performClick();
		save.performClick();
		JSONArray all = new JSONArray();
		for (int i = 0; i < 18; i++) all.put((1 << 22) - 1);
		for (int i = 0; i < 100 && !all.toString().equals(storedArea("detect_area_night")); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(all.toString(), storedArea("detect_area_night"));
		// The day column must be left as it was.
		assertEquals(day, storedArea());
	}

	@Test
	public void aDoorbellsRadialAreaIsSavedThroughTheCloud() throws Exception {
		// As the settings of an older doorbell open it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RadialMotionDetectAreaActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("hardwareId", "CS-DB1").putExtra("serial", "C6N100001");
		// The radial editor gets a doorbell hardware id in its extra, while the cameras row still
		// holds a different hardware_id.
		RadialMotionDetectAreaActivity activity = Robolectric.buildActivity(RadialMotionDetectAreaActivity.class, intent).setup().get();
		Button save = activity.findViewById(R.id.options_save);
		for (int i = 0; i < 100 && save.isEnabled(); i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertFalse("nothing changed yet", save.isEnabled());
		activity.findViewById(R.id.options_select_all).performClick();
		assertTrue(save.isEnabled());
		save.performClick();
		// Select all sets the three low bits, 7, in each of five entries.
		String all = "[7,7,7,7,7]";
		// The cloud's pir array is read first; String.valueOf turns a missing array into "null",
		// which keeps the loop going.
		for (int i = 0; i < 100 && !all.equals(String.valueOf(mCloud.getDevice(DEVICE).optJSONArray("pir"))); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(all, String.valueOf(mCloud.getDevice(DEVICE).optJSONArray("pir")));
		// The same array then has to land in the detect_area column on the phone.
		for (int i = 0; i < 100 && !all.equals(storedArea()); i++) {
			idle();
			Thread.sleep(50);
		}
		assertEquals(all, storedArea());
		// After saving, Save turns off again.
		assertFalse("saved", save.isEnabled());
	}
}
