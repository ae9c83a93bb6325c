/*
 * Drives CameraStatusWorker twice for one camera row of the EZVIZ vendor and checks its online
 * column: still 1 after the first poll, 0 after the second once the worker's first-offline time
 * for the camera has been moved back past a minute. The time shift is made by reflection on the
 * worker's static sOfflineMap rather than by waiting. setUp gives the vendor its token parameters;
 * tearDown clears them, stops the app-wide scheduled executor and the camera kits, and empties the
 * store.
 */
package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.testing.DemoSession;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Camera status: a camera that does not answer is marked offline once it has not answered for a minute. */
@RunWith(RobolectricTestRunner.class)
public class CameraStatusWorkerTest {

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		// The account's EZVIZ token, as the camera cloud hands it at sign-in.
		CameraVendor.EZVIZ.setParameters(new JSONObject().put("appKey", "hikvision-app").put("accessToken", "token-1"));
		App.sIsInForeground.set(true);
	}

	@After
	public void tearDown() {
		// shutdownNow drops any task still on the app-wide scheduled executor, so nothing started
		// during the test runs into the next one.
		App.sScheduledExecutor.shutdownNow();
		App.sIsInForeground.set(false);
		CameraVendor.EZVIZ.setParameters(null);
		App.shutdownCameraSDKs();
		DemoSession.emptyStore();
	}

	/**
	 * Reads online for cam-ez; moveToFirst's result is ignored, so the row is assumed to exist.
	 */
	private static int online() {
		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI, new String[]{"online"},
				"device_id_fkey = ?", new String[]{"cam-ez"}, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	private static void poll() throws Exception {
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		// A worker runs off the main thread, where the kits are started.
		Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(() -> new CameraStatusWorker(App.getInstance(), parameters).doWork());
		// Until doWork finishes, the main looper is idled every 20 ms so work the worker posts
		// there can run; without it a worker waiting on the main thread would never finish and
		// this loop would not end.
		while (!result.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// result.get rethrows anything doWork threw, wrapped in an ExecutionException.
		assertEquals(ListenableWorker.Result.success(), result.get());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aCameraThatDoesNotAnswerIsMarkedOfflineAfterAMinute() throws Exception {
		ContentValues device = new ContentValues();
		device.put("device_id", "cam-ez");
		device.put("is_camera", 1);
		device.put("online", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", "cam-ez");
		camera.put("serial_number", "C6N100007");
		camera.put("manuf", CameraVendor.EZVIZ.getValue());
		camera.put("online", 1);
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);

		poll();
		// The first poll only records when the camera was first seen offline, so the row keeps
		// online 1.
		assertEquals("not yet", 1, online());
		// A minute passes (the worker keeps, per camera, when it was first seen offline).
		Field firstSeen = CameraStatusWorker.class.getDeclaredField("sOfflineMap");
		firstSeen.setAccessible(true);
		((Map<String, Long>) firstSeen.get(null)).computeIfPresent("cam-ez", (id, time) -> time - 61_000);
		poll();
		assertEquals(0, online());
	}
}
