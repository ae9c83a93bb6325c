package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.galnolor.esiotkit.cloud.ESIotCloudStandIn;
import com.telvilix.App;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.TestKeyStore;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** The Eufy sync: the kit's device list names the account's Eufy cameras and drops those it no longer has; the firmware check marks an update. */
@RunWith(RobolectricTestRunner.class)
// As the kits' tests run: the ESIot kit's native media library is not loaded in the host JVM.
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class EufySyncWorkerTest {
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;
	private ESIotCloudStandIn mKitCloud;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		TestKeyStore.install();
		// A kit an earlier screen started (with another cloud) is stopped, as on sign-out.
		App.shutdownCameraSDKs();
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mCloud.addAccount("demo", "demo");
		SignIn.as("demo", "demo");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// Fetches the vendor parameters from the camera cloud; the next line reads presetKey from
		// EUFY's parameters.
		CameraRequest.getSDKParameters();
		mKitCloud = new ESIotCloudStandIn(CameraVendor.EUFY.getParameters().getString("presetKey")).start();
		// The account's ESIot account: the hub runs 1.0.1 and the cloud holds 1.0.3 for it.
		java.util.List<JsonObject> devices = mKitCloud.devices(CameraVendor.EUFY.getParameters().getString("accountId"));
		// Only the hub's record carries main_sw_version 1.0.1 and rom_version 1.0.3, and device()
		// gives every record this hub as parent_sn, so the Garden camera is judged by its hub's
		// versions.
		devices.add(device("T8020P1234", "Hall hub", "main_sw_version", "1.0.1", "rom_version", "1.0.3"));
		devices.add(device("T8124C0001", "Garden"));
		System.setProperty("telvilix.esiot.cloud.url", mKitCloud.getUrl());
		App.shutdownCameraSDKs();
		App.initCameraSDKs(CameraVendor.EUFY);
	}

	@After
	public void tearDown() throws Exception {
		App.shutdownCameraSDKs();
		// Every vendor's parameters are cleared, not only EUFY's, so none of the values fetched in
		// setUp reach the next test.
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mKitCloud.stop();
		mCameraCloud.stop();
		mCloud.close();
		for (String p : new String[]{"telvilix.cloud.url", "telvilix.camera.cloud.url", "telvilix.esiot.cloud.url"}) System.clearProperty(p);
	}

	/** A device record; more fields follow as name, value pairs. */
	private static JsonObject device(String serial, String name, String... more) {
		// more is read in pairs, more[i] the name and more[i + 1] the value: ("main_sw_version",
		// "1.0.1", "rom_version", "1.0.3") gives two entries, while an odd count throws
		// ArrayIndexOutOfBoundsException on the last name.
		java.util.Map<String, kotlinx.serialization.json.JsonElement> fields = new java.util.HashMap<>();
		for (int i = 0; i < more.length; i += 2) fields.put(more[i], JsonElementKt.JsonPrimitive(more[i + 1]));
		// The fixed fields are put after the pairs, so they replace any pair with the same name.
		fields.put("device_sn", JsonElementKt.JsonPrimitive(serial));
		// Every record, the hub's own included, names T8020P1234 as its parent.
		fields.put("parent_sn", JsonElementKt.JsonPrimitive("T8020P1234"));
		fields.put("device_name", JsonElementKt.JsonPrimitive(name));
		// The same zone for each record; the test expects it in the camera's timezone_id.
		fields.put("time_zone", JsonElementKt.JsonPrimitive("Europe/Berlin"));
		return new JsonObject(fields);
	}

	// The serial doubles as the stored name, so a different name after the sync shows the worker
	// renamed the camera.
	private static void camera(String deviceId, String serial) {
		ContentValues device = new ContentValues();
		device.put("device_id", deviceId);
		device.put("is_camera", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", deviceId);
		camera.put("serial_number", serial);
		camera.put("manuf", CameraVendor.EUFY.getValue());
		camera.put("name", serial);
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	private ListenableWorker.Result sync() throws Exception {
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		// A worker runs off the main thread, whose looper the kit answers on.
		Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(() -> new EufySyncWorker(App.getInstance(), parameters).doWork());
		while (!result.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// result.get rethrows anything doWork threw, wrapped in an ExecutionException.
		return result.get();
	}

	@Test
	public void theKitsCameraIsNamedAndItsUpdateMarkedAndAGoneOneDropped() throws Exception {
		camera("cam-garden", "T8124C0001");
		// T8113C0002 is not in the kit's device list, so the sync is expected to delete this row.
		camera("cam-gone", "T8113C0002");

		assertEquals(ListenableWorker.Result.success(), sync());

		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI,
				new String[]{"name", "parent_serial_number", "timezone_id", "update_available"}, "serial_number = ?", new String[]{"T8124C0001"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("Garden", c.getString(0));
			assertEquals("T8020P1234", c.getString(1));
			// The hub's zone, found in the kit's list of time zones.
			assertEquals("Europe/Berlin", c.getString(2));
			assertEquals("the cloud holds newer firmware than the hub runs", 1, c.getInt(3));
		}
		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI,
				new String[]{"name"}, "serial_number = ?", new String[]{"T8113C0002"}, null)) {
			// No row is left for the unlisted serial.
			assertFalse(c.moveToFirst());
		}
	}

	@Test
	public void aFailedDeviceFetchKeepsTheCamerasAndIsRetried() throws Exception {
		camera("cam-garden", "T8124C0001");
		// The kit's cloud does not answer, so its device list cannot be fetched.
		mKitCloud.stop();

		// The fetch fails, so nothing may be deleted and the worker is expected to ask for a
		// retry.
		ListenableWorker.Result result = sync();
		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI,
				new String[]{"name"}, "serial_number = ?", new String[]{"T8124C0001"}, null)) {
			// The camera survives the failed fetch rather than being treated as absent from an
			// empty list.
			assertTrue("the camera is kept", c.moveToFirst());
		}
		assertEquals(ListenableWorker.Result.retry(), result);
	}
}
