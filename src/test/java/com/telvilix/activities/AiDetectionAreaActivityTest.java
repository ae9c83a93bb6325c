/*
 * Setup starts the main cloud with a demo account and the camera cloud with a record for one
 * device, both reached through system properties. It then signs in and inserts the device and
 * camera rows directly, with one stored region, so the screen has a region to draw. The first test
 * adds a region with the screen's buttons, saves, and compares the list stored on the phone with
 * the one the camera cloud received. The second test checks RegionView's touch handling in a bare
 * activity. Teardown empties the store and signs out before stopping both servers and clearing the
 * properties.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.widgets.RegionView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Detection regions of an AI camera, as its settings open them: a region added over the picture is saved on the phone and in the camera cloud. */
@RunWith(RobolectricTestRunner.class)
public class AiDetectionAreaActivityTest {
	/**
	 * The same id keys the camera cloud's record, the devices row, the camera row's foreign key
	 * and the intent extra; all of them must match.
	 */
	private static final String DEVICE = "cam-ai";
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;

	@Before
	public void setUp() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mCloud.addAccount("demo", "demo");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// The record starts with only its id, so motionDetectionRegions is absent until the screen
		// saves regions; the test polls on that.
		mCameraCloud.putDevice(new JSONObject().put("id", DEVICE));
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		// Emptied before sign-in, so no rows from an earlier test reach this one.
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		// The devices row is flagged as a camera, and the camera row below points to it through
		// device_id_fkey.
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", "C6N100009");
		camera.put("hardware_id", "CS-HS2-AI");
		// One four-point region with corners from (0,0) to (500,500); the test expects it to be
		// the first of the two saved regions.
		camera.put("detect_area", "[{\"points\":[{\"x\":0,\"y\":0},{\"x\":0,\"y\":500},{\"x\":500,\"y\":500},{\"x\":500,\"y\":0}]}]");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() throws Exception {
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCameraCloud.stop();
		mCloud.close();
		System.clearProperty("telvilix.camera.cloud.url");
		System.clearProperty("telvilix.cloud.url");
	}

	private static String storedArea() {
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.withAppendedPath(CamerasTable.CONTENT_URI, DEVICE), new String[]{"detect_area"}, null, null, null)) {
			// Returns null when the cursor is null or no camera row exists for the device.
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	private static void idle() throws InterruptedException {
		// Ten rounds of 100 ms of looper time and 20 ms of real sleep, about one second of looper
		// time, so background work can post its results back.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(20);
		}
	}

	@Test
	public void aRegionAddedOverThePictureIsSavedOnThePhoneAndInTheCameraCloud() throws Exception {
		// EzVizSettingsFragment's "motion_detection_area" for a camera that supports AI detection.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiDetectionAreaActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("hardwareId", "CS-HS2-AI").putExtra("serial", "C6N100009");
		AiDetectionAreaActivity activity = Robolectric.buildActivity(AiDetectionAreaActivity.class, intent).setup().get();
		// The stored region shows over the picture once it is laid out; a second one is added in the middle.
		ViewGroup regions = activity.findViewById(R.id.regions_frame);
		// The stored region appears only after the picture is laid out: up to 50 idle rounds until
		// the frame has a child.
		for (int i = 0; i < 50 && regions.getChildCount() == 0; i++) idle();
		activity.findViewById(R.id.floating_add).performClick();
		idle();
		activity.findViewById(R.id.floating_done).performClick();
		View save = activity.findViewById(R.id.floating_save);
		// The save button must be visible once editing is finished with done.
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		// Polls up to 100 rounds until the camera cloud's record has received the regions.
		for (int i = 0; i < 100 && mCameraCloud.getDevice(DEVICE).optJSONArray("motionDetectionRegions") == null; i++) idle();

		assertTrue("the picture stays under the regions", activity.findViewById(R.id.live_capture).isShown());
		JSONArray saved = new JSONArray(storedArea());
		// Two regions: the stored one and the one added in the middle.
		assertEquals(2, saved.length());
		// Equal JSON strings mean the phone and the camera cloud hold the same regions in the same
		// order.
		assertEquals(saved.toString(), mCameraCloud.getDevice(DEVICE).getJSONArray("motionDetectionRegions").toString());
	}

	@Test
	public void aTouchJustBesideARegionGoesToItsGrip() throws Exception {
		// A region away from the frame's corner, as one moved or added over the picture.
		Activity page = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout frame = new FrameLayout(page);
		page.setContentView(frame);
		RegionView region = new RegionView(page);
		// The region is the minimum size and sits at 200,200, so there is frame space on every
		// side of it.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RegionView.MIN_VIEW_SIZE, RegionView.MIN_VIEW_SIZE);
		params.leftMargin = 200;
		params.topMargin = 200;
		frame.addView(region, params);
		idle();

		// The touch lands 10 px left of the region's left edge and 10 px below its top. It is
		// outside the region's bounds and reaches it only through the frame; activation shows the
		// region took it.
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, region.getLeft() - 10, region.getTop() + 10, 0));
		assertTrue(region.isActivated());
	}
}
