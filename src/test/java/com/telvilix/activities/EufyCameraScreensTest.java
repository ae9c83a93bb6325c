/*
 * Drives three Eufy screens under Robolectric: the live player, the camera settings and the clip
 * player. The kit's cloud is an ESIotCloudStandIn server that lists one camera, and no camera ever
 * answers. setUp stops any running camera kits, empties the store, and inserts a devices row and a
 * cameras row for the same device_id. It then points the kit at the server through a system
 * property and the Eufy vendor parameters, starts the kits, and waits until one device-list fetch
 * ends. Each test builds an activity with the extras its tile would send, then pumps the main
 * looper with short real sleeps so kit threads can post back. tearDown shuts the kits down before
 * stopping the server and clearing the parameters, the property and the store.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.galnolor.esiotkit.cloud.ESIotCloudStandIn;
import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler;
import com.galnolor.esiotkit.domain.event.data_fetcher.DeviceDbResponseModel;
import com.galnolor.esiotkit.domain.event.data_fetcher.StationDataParser;
import com.galnolor.esiotkit.domain.event.data_fetcher.StationDbDataModel;
import com.galnolor.esiotkit.domain.repository.DeviceRepository;
import com.galnolor.esiotkit.domain.repository.HistoryRepository;
import com.galnolor.esiotkit.support.di.KoinKtKt;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.testing.DemoSession;
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A Eufy camera's live view and settings as its tile opens them; the camera itself does not answer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class EufyCameraScreensTest {
	// One device_id links the devices row, the camera row and the device extra of each screen's
	// intent.
	private static final String DEVICE = "cam-eufy";
	// Used as both serial_number and parent_serial_number, and as device_sn and parent_sn in the
	// cloud listing, so the camera is its own parent.
	private static final String SERIAL = "T8124P0001234567";
	// The same value goes to the server's constructor and to the Eufy vendor parameters.
	private static final String PRESET_KEY = "00112233445566778899aabbccddeeff";
	// Started in setUp and stopped in tearDown; the last test rewrites the first device in its
	// list.
	private ESIotCloudStandIn mCloud;

	@Before
	public void setUp() throws Exception {
		// A kit an earlier screen started (with another cloud) is stopped, as on sign-out.
		App.shutdownCameraSDKs();
		// Registers the provider so the content resolver inserts below reach AppContentProvider;
		// it has to come before any insert.
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		// Clears rows left by an earlier test, so each test sees only the rows inserted here.
		DemoSession.emptyStore();
		SignIn.goOnline();
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("name", "Porch");
		camera.put("serial_number", SERIAL);
		camera.put("hardware_id", "T8124");
		camera.put("parent_serial_number", SERIAL);
		// The row says online, yet the first two tests expect offline behaviour; that state comes
		// from the kit's listing, which the last test changes, and not from this column.
		camera.put("online", 1);
		camera.put("timezone_id", "UTC");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
		// The kit's cloud lists the camera; the camera cloud handed the app the kit's token.
		mCloud = new ESIotCloudStandIn(PRESET_KEY).start();
		// The listing is a kotlinx JsonObject built from a map, because that is the element type
		// the server's device list holds.
		java.util.Map<String, kotlinx.serialization.json.JsonElement> listed = new java.util.HashMap<>();
		listed.put("device_sn", JsonElementKt.JsonPrimitive(SERIAL));
		listed.put("parent_sn", JsonElementKt.JsonPrimitive(SERIAL));
		listed.put("device_name", JsonElementKt.JsonPrimitive("Porch"));
		// The list is keyed by "user-1", the same id given as accountId and as the first part of
		// the access token below.
		mCloud.devices("user-1").add(new JsonObject(listed));
		// Set before initCameraSDKs so the URL is in place when the kit starts.
		System.setProperty("telvilix.esiot.cloud.url", mCloud.getUrl());
		CameraVendor.EUFY.setParameters(new JSONObject().put("accessToken", "user-1.token-1").put("accountId", "user-1").put("presetKey", PRESET_KEY));
		App.initCameraSDKs(CameraVendor.EUFY);
		// The kit needs the listing fetched once before a screen opens, as the sync worker would
		// have done.
		fetchDevices();
	}

	/** As EufySyncWorker fetches the account's devices. */
	private static void fetchDevices() throws InterruptedException {
		// Either a finish or a failure counts the latch down, so a failed fetch also ends the
		// wait.
		CountDownLatch fetched = new CountDownLatch(1);
		ESIotManager.INSTANCE.deviceManager().fetchDeviceListBy(new ESIotDeviceFilter(), new ESIotDeviceHandler() {
			// Only the end of the fetch matters here; the device list itself is ignored.
			@Override public void onDeviceChanged(List<ESIotDevice> list) { }
			@Override public void onDeviceFailed(int code, String msg) { fetched.countDown(); }
			@Override public void onDeviceFinish() { fetched.countDown(); }
		});
		// At most 500 rounds of idle plus a 20 ms sleep, so at least 10 s of wall time; on timeout
		// it returns without failing.
		for (int i = 0; i < 500 && fetched.getCount() > 0; i++) {
			// Runs what the kit posted to the main thread; the sleep gives its background threads
			// time to reply.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@After
	public void tearDown() {
		// Kits go down first, while the server they were pointed at is still running.
		App.shutdownCameraSDKs();
		mCloud.stop();
		// Clears the Eufy parameters so a later test does not start with this account's token.
		CameraVendor.EUFY.setParameters(null);
		System.clearProperty("telvilix.esiot.cloud.url");
		DemoSession.emptyStore();
	}

	// Moves the main looper's clock in 500 ms steps, two per second, each followed by a 20 ms real
	// sleep; idleFor(30) makes 60 steps, 30 s of looper time and about 1.2 s of wall time.
	private static void idleFor(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			Thread.sleep(20);
		}
	}

	// Searches the view tree depth-first for a TextView whose text equals the string exactly;
	// isShown means the view and all its ancestors are visible, so hidden text does not count.
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void liveViewSetsUpTheCamerasControlsAndStartsNoStreamWhileTheKitSeesItOffline() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EufyLivePlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("EXTRA_CAMERA_SERIAL_NUMBER", SERIAL)
				.putExtra("EXTRA_CAMERA_KEY_CODE", (String) null);
		EufyLivePlayerActivity activity = Robolectric.buildActivity(EufyLivePlayerActivity.class, intent).setup().get();
		// Thirty seconds of looper time give the screen room to ask for a stream, so the absence
		// checked below means something.
		idleFor(30);

		// The title comes from the name stored in the rows inserted in setUp.
		assertTrue(shows(activity.getWindow().getDecorView(), "Porch"));
		// The camera has talk and quality services but no pan-tilt.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.talk_listen).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video_level).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pan_tilt).getVisibility());
		// Not online: no stream is asked for, and the controls that need one stay off.
		assertFalse(shows(activity.getWindow().getDecorView(), activity.getString(R.string.connecting)));
		assertFalse(activity.findViewById(R.id.talk_listen).isEnabled());
		assertFalse(activity.findViewById(R.id.capture).isEnabled());
		assertFalse(activity.findViewById(R.id.record).isEnabled());
	}

	@Test
	public void settingsShowTheCameraAndRefuseARenameWhileItIsOffline() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraSettingsActivity.class)
				.putExtra("device_id", DEVICE).putExtra("camera_type", 2);
		CameraSettingsActivity activity = Robolectric.buildActivity(CameraSettingsActivity.class, intent).setup().get();
		idleFor(10);
		// The settings fragment is found by its "camera_settings" tag, so the tag must stay as it
		// is.
		PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("camera_settings");
		Preference name = settings.findPreference("camera_name");
		assertEquals("Porch", String.valueOf(name.getSummary()));
		// Titles are matched as literal English text, not as string resources.
		for (String title : new String[]{"Audio", "Status light", "Night vision", "Notifications", "Motion detection"})
			assertTrue(title, shows(activity.getWindow().getDecorView(), title));

		// A false result from the change listener rejects the new value, so the preference keeps
		// its old summary.
		assertFalse(name.callChangeListener("Garden"));
		idleFor(1);
		// The message only has to appear in some visible text view in the window.
		assertTrue(shows(activity.getWindow().getDecorView(), activity.getString(R.string.setting_not_available_offline)));
		assertEquals("Porch", String.valueOf(name.getSummary()));
	}

	@Test
	public void aClipWhoseCameraRowIsGoneOpensWithoutCrashing() throws Exception {
		// This device has no cameras row, so the player opens a clip whose camera cannot be looked
		// up.
		ContentValues device = new ContentValues();
		device.put("device_id", "cam-gone");
		device.put("name", "Garden");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues clip = new ContentValues();
		clip.put("_id", "101");
		clip.put("url", "/media/101.mp4");
		clip.put("device_id_fkey", "cam-gone");
		clip.put("start_time", 1709622000000L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(VideoClipsTable.CONTENT_URI, clip);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EufyVideoPlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", "cam-gone").putExtra("EXTRA_CLIP_ID", "101");
		EufyVideoPlayerActivity activity = Robolectric.buildActivity(EufyVideoPlayerActivity.class, intent).setup().get();
		idleFor(2);

		// Passing means the activity neither threw during setup nor closed itself.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theNextClipsDownloadButtonIsTheNextClipsOwn() throws Exception {
		// The camera is online and its hub holds two clips that day; the first one is saved already.
		java.util.Map<String, JsonElement> listed = new java.util.HashMap<>(mCloud.devices("user-1").get(0));
		listed.put("params", Json.Default.parseToJsonElement("[{\"param_type\": 1140, \"param_value\": \"1\"}]"));
		mCloud.devices("user-1").set(0, new JsonObject(listed));
		fetchDevices();
		// Two history rows for the same serial, records 7 and 8, on the same day in +0100.
		String rows = "[{\"record_id\": 7, \"device_sn\": \"" + SERIAL + "\", \"start_time\": \"2024-03-05 08:00:00\", \"end_time\": \"2024-03-05 08:00:30\", \"storage_path\": \"/media/7.mp4\", \"storage_type\": 1, \"time_zone\": \"+0100\"},"
				+ "{\"record_id\": 8, \"device_sn\": \"" + SERIAL + "\", \"start_time\": \"2024-03-05 09:15:00\", \"end_time\": \"2024-03-05 09:15:20\", \"storage_path\": \"/media/8.mp4\", \"storage_type\": 1, \"time_zone\": \"+0100\"}]";
		// The rows are wrapped in a DeviceDbResponseModel and parsed with a StationDataParser
		// built on the Koin DeviceRepository.
		StationDbDataModel model = new StationDataParser(KoinKtKt.getKoin().get(JvmClassMappingKt.getKotlinClass(DeviceRepository.class), null, null))
				.parseDBData(SERIAL, new DeviceDbResponseModel(10011, 0, null, 0L, 0L, "history_record_info", "", Json.Default.parseToJsonElement(rows)));
		HistoryRepository history = KoinKtKt.getKoin().get(JvmClassMappingKt.getKotlinClass(HistoryRepository.class), null, null);
		// runBlocking passes its continuation to the suspending save, so both records are stored
		// before the player opens.
		BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, done) -> history.save(model, done));
		ContentValues clip = new ContentValues();
		// Clip id "7" and url "/media/7.mp4" match record 7's record_id and storage_path.
		clip.put("_id", "7");
		clip.put("device_id_fkey", DEVICE);
		clip.put("serial_number_fkey", SERIAL);
		clip.put("url", "/media/7.mp4");
		// The same instant as record 7's start_time read with its +0100 offset.
		clip.put("start_time", 1709622000000L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(VideoClipsTable.CONTENT_URI, clip);
		// The saved-clip folder is Movies, then the app's name, then the camera name from the
		// rows.
		File porch = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), RuntimeEnvironment.getApplication().getString(R.string.app_name)), "Porch");
		porch.mkdirs();
		// An empty file named by the clip's start, formatted with yyyy_MM_dd_HH_mm_ss_zzz in the
		// JVM's default zone, marks clip 7 as already saved.
		new File(porch, new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_zzz").format(new Date(1709622000000L)) + ".mp4").createNewFile();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EufyVideoPlayerActivity.class)
				.putExtra("EXTRA_DEVICE_ID", DEVICE).putExtra("EXTRA_CLIP_ID", "7");
		EufyVideoPlayerActivity activity = Robolectric.buildActivity(EufyVideoPlayerActivity.class, intent).setup().get();
		View download = activity.findViewById(R.id.download);
		// Waits up to 50 idleFor(1) calls, 50 s of looper time, for the download button to hide.
		for (int i = 0; i < 50 && download.getVisibility() != View.GONE; i++) idleFor(1);
		assertEquals(View.GONE, download.getVisibility());

		// Moving on to record 8, which has no file, must bring the button back, so its state
		// follows the clip now shown.
		activity.findViewById(R.id.next).performClick();
		idleFor(3);
		assertEquals("the next clip is not saved yet", View.VISIBLE, download.getVisibility());
	}
}
