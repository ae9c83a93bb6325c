/*
 * Exercises ClipRetrievalWorker, which gets a clip id as input data, against a local camera cloud
 * that serves clip events. setUp starts a CloudServer with a demo account and signs in, starts the
 * camera cloud, points both URL properties at them and stores one camera device; tearDown signs
 * out, stops both servers and clears the properties. The event helper publishes an event whose
 * playlist and optional thumbnail URLs point back at the camera cloud. The tests expect a complete
 * event to become a video clip row, and an event without a thumbnail, or an id the cloud does not
 * know, to give retry with nothing stored.
 */
package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.testing.DemoSession;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Clip retrieval: the clip of a camera push is fetched from the camera cloud once it is ready, and stored. */
@RunWith(RobolectricTestRunner.class)
public class ClipRetrievalWorkerTest {
	private static final String DEVICE = "cam-worker";
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		mCloud = new CloudServer(0);
		// The property is set before sign-in so that sign-in goes to this local server.
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mCloud.addAccount("demo", "demo");
		// Comes after addAccount, so the account exists when sign-in is attempted.
		SignIn.as("demo", "demo");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", "C6N100005");
		camera.put("manuf", "hikvision");
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
		App.sIsInForeground.set(true);
	}

	@After
	public void tearDown() throws Exception {
		App.sIsInForeground.set(false);
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCameraCloud.stop();
		mCloud.close();
		System.clearProperty("telvilix.camera.cloud.url");
		System.clearProperty("telvilix.cloud.url");
	}

	/**
	 * The clip id under the itemId key is the worker's only input; doWork runs on the test thread.
	 */
	private static ListenableWorker.Result run(String clipId) {
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), new Data.Builder().putString("itemId", clipId).build(),
				Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		return new ClipRetrievalWorker(App.getInstance(), parameters).doWork();
	}

	/**
	 * True when a clip row with that _id exists; the null check also treats a query that returns
	 * no cursor as not stored.
	 */
	private static boolean stored(String clipId) {
		try (Cursor c = App.getInstance().getContentResolver().query(VideoClipsTable.CONTENT_URI, new String[]{"end_time"}, "_id = ?", new String[]{clipId}, null)) {
			return c != null && c.moveToFirst();
		}
	}

	private void event(String id, boolean withThumbnail) throws Exception {
		// startTime 1_000_000 with duration 12 leads to the end_time of 1_000_000 + 12 × 1000 =
		// 1_012_000 that aReadyClipIsStored checks.
		JSONObject attributes = new JSONObject().put("deviceId", DEVICE).put("startTime", 1_000_000L).put("duration", 12)
				.put("type", "PIR").put("playlistUrl", mCameraCloud.getUrl() + "/clips/" + id + ".m3u8");
		// The thumbnail is added only on request, which is how the not-ready case is built.
		if (withThumbnail) attributes.put("thumbnailUrl", mCameraCloud.getUrl() + "/clips/" + id + ".jpg");
		mCameraCloud.addEvent(new JSONObject().put("id", id).put("attributes", attributes));
	}

	@Test
	public void aReadyClipIsStored() throws Exception {
		event("clip-9", true);
		assertEquals(ListenableWorker.Result.success(), run("clip-9"));
		try (Cursor c = App.getInstance().getContentResolver().query(VideoClipsTable.CONTENT_URI,
				new String[]{"device_id_fkey", "end_time", "event_type"}, "_id = ?", new String[]{"clip-9"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(DEVICE, c.getString(0));
			assertEquals("seconds after the start", 1_012_000L, c.getLong(1));
			// The event's PIR type is stored as pir.
			assertEquals("pir", c.getString(2));
		}
	}

	@Test
	public void aClipWithoutItsPictureOrUnknownToTheCloudIsTriedAgain() throws Exception {
		event("clip-10", false);
		// Without thumbnailUrl the clip counts as not ready: the result is retry and no row is
		// written.
		assertEquals(ListenableWorker.Result.retry(), run("clip-10"));
		assertFalse(stored("clip-10"));
		// clip-unknown was never added to the camera cloud and also gives retry rather than
		// failure.
		assertEquals(ListenableWorker.Result.retry(), run("clip-unknown"));
	}
}
