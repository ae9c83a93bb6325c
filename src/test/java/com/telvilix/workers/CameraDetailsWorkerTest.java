/*
 * Runs CameraDetailsWorker once against a local CameraCloudServer and checks that the camera row
 * it reads gets an update flag and the cloud's firmware version. setUp registers the content
 * provider, empties the store, starts the server and points the app at it through a system
 * property before any worker runs; tearDown undoes each step. The test seeds one device row and
 * one camera row linked by device_id_fkey, gives the server a firmware offer for that device,
 * calls doWork directly and reads back the same row.
 */
package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.testing.DemoSession;

import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cameracloud.CameraCloudServer;

/** Camera details: a JSW camera learns from the camera cloud that newer firmware is offered. */
@RunWith(RobolectricTestRunner.class)
public class CameraDetailsWorkerTest {
	private CameraCloudServer mCameraCloud;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		mCameraCloud = CameraCloudServer.start(0);
		// The worker reaches the server only through this property, and the URL is read from the
		// server after start, so the property follows start and must be set before doWork.
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		App.sIsInForeground.set(true);
	}

	@After
	public void tearDown() {
		App.sIsInForeground.set(false);
		DemoSession.emptyStore();
		mCameraCloud.stop();
		System.clearProperty("telvilix.camera.cloud.url");
	}

	@Test
	public void newerFirmwareOfferedByTheCloudIsStored() throws Exception {
		ContentValues device = new ContentValues();
		device.put("device_id", "cam-jsw");
		device.put("is_camera", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", "cam-jsw");
		camera.put("serial_number", "CGAA-123456-ABCDE");
		camera.put("manuf", "jsw");
		// Installed V2.1.9 against the cloud's V2.2.0 below, so the offer is newer than what the
		// camera runs.
		camera.put("firmware_version", "V2.1.9");
		camera.put("update_done_time", 0);
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
		mCameraCloud.putLatestFirmware("cam-jsw", "V2.2.0", "Fixes");

		// Hand-built parameters with empty input data and Runnable::run as the executor, so
		// anything handed to it runs on the calling thread.
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		// doWork is called directly rather than through WorkManager, so it runs on the test thread
		// and its Result compares equal to success().
		assertEquals(ListenableWorker.Result.success(), new CameraDetailsWorker(App.getInstance(), parameters).doWork());

		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI,
				new String[]{"update_available", "server_fw_version"}, "device_id_fkey = ?", new String[]{"cam-jsw"}, null)) {
			assertTrue(c.moveToFirst());
			// update_available 1 and server_fw_version V2.2.0 show the worker wrote its finding
			// into this camera row.
			assertEquals(1, c.getInt(0));
			assertEquals("V2.2.0", c.getString(1));
		}
	}
}
