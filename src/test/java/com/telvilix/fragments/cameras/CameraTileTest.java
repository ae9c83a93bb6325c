/*
 * Sets up a main cloud with two camera devices for the account. The camera cloud knows only the
 * first, and only that one is seeded locally, so the test expects the second's tile with an empty
 * name and a placeholder picture. One test flags a firmware update before the list opens, checks
 * that the update has started and that settings only warn, then refreshes and checks the tile's
 * pictures. The other follows the tile's settings into the camera settings screen and waits until
 * the detection-area entry is offered. Teardown also clears static picture caches and vendor
 * parameters, which would otherwise carry over to later tests in the same process.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.CameraSettingsActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.RectangularMotionDetectAreaActivity;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** A camera's tile: its firmware update starts from the tile, it shows the camera's live picture (or that there is none), and with that picture its settings open the detection area. */
@RunWith(RobolectricTestRunner.class)
public class CameraTileTest {
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;

	@Before
	public void signIn() throws Exception {
		// The base URL is read back from the started server rather than fixed.
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		CloudServer.Account account = mCloud.addAccount("demo", "demo");
		account.cameraPlan = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[]}";
		mCloud.addDevice(account, "{\"type\":\"devices\",\"id\":\"cam-tile\",\"attributes\":{\"friendlyName\":\"Porch\",\"programId\":4096,\"isCamera\":true,\"sn\":\"C61000009\",\"onlineStatus\":true}}");
		// A camera the camera cloud holds no record of, so no name and no picture.
		mCloud.addDevice(account, "{\"type\":\"devices\",\"id\":\"cam-dark\",\"attributes\":{\"friendlyName\":\"Shed\",\"programId\":4096,\"isCamera\":true,\"sn\":\"C61000010\",\"onlineStatus\":true}}");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		mCameraCloud.putDevice(new JSONObject().put("id", "cam-tile").put("serialNumber", "C61000009").put("manufacturer", "hikvision")
				.put("name", "Porch").put("hardwareId", "CS-C6N"));
		// The provider must exist before emptyStore, sign-in and the inserts that follow.
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		ContentValues device = new ContentValues();
		device.put("device_id", "cam-tile");
		device.put("name", "Porch");
		device.put("is_camera", 1);
		device.put("online", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", "cam-tile");
		camera.put("serial_number", "C61000009");
		camera.put("manuf", "hikvision");
		camera.put("name", "Porch");
		camera.put("online", 1);
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() throws Exception {
		// The sign-in handed the kits the camera cloud's tokens and the camera list started them.
		App.shutdownCameraSDKs();
		// Null parameters leave the next test's sign-in to set each vendor's parameters again.
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		// The tiles keep the pictures they fetched for the process's life.
		CameraViewHolder.sLiveImages.clear();
		CameraViewHolder.sLiveCaptureTimes.clear();
		// Store, sign-in and servers go after the kits and caches, as the kits were started with
		// this sign-in's tokens.
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCameraCloud.stop();
		mCloud.close();
		System.clearProperty("telvilix.camera.cloud.url");
		System.clearProperty("telvilix.cloud.url");
	}

	/**
	 * Reads the camera row's update columns; while update_available is still 1 this returns 0,
	 * otherwise the stored done time. For example, a flag left at 1 gives 0, which fails the
	 * "later than now" check.
	 */
	private static long updateDoneTime() {
		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI, new String[]{"update_available", "update_done_time"},
				"device_id_fkey = ?", new String[]{"cam-tile"}, null)) {
			// The seeded row always exists here, so the first row is read without checking the
			// result.
			c.moveToFirst();
			return c.getInt(0) == 1 ? 0 : c.getLong(1);
		}
	}

	/**
	 * Builds the main activity and selects the cameras item from the drawer, idling the demo
	 * session after each step so the list is loaded on return.
	 */
	private static MainActivity openCameraList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DemoSession.idle();
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();
		return main;
	}

	@Test
	public void theTileStartsTheFirmwareUpdateAndRefreshesItsSnapshot() throws Exception {
		ContentValues update = new ContentValues();
		update.put("update_available", 1);
		// Flagged before the activity opens, so the tile is first bound with an update pending.
		App.getInstance().getContentResolver().update(CamerasTable.CONTENT_URI, update, "device_id_fkey = ?", new String[]{"cam-tile"});
		// The assertion below expects that showing the flagged tile cleared the flag and set a
		// done time in the future.
		MainActivity main = openCameraList();
		View tile = Lists.row(main.findViewById(R.id.list), R.id.name, "Porch");

		// The update runs on the camera for a few minutes; until then its settings only warn.
		assertTrue("the update is under way", updateDoneTime() > System.currentTimeMillis());
		tile.findViewById(R.id.settings).performClick();
		// Robolectric keeps the last dialog shown; its title is read through appcompat's
		// alertTitle view.
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.dialog_update_firmware_confirm_title),
				((TextView) warning.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		warning.dismiss();

		// A pull on the list asks again; the tile shows the camera's picture, a plain frame of its size.
		CameraListFragment cameras = (CameraListFragment) main.getSupportFragmentManager().findFragmentByTag("cameras");
		// Called directly, as a pull-to-refresh gesture would.
		cameras.onRefresh();
		DemoSession.idle();
		ImageView snapshot = tile.findViewById(R.id.live_capture);
		// The new picture fades in over the one shown before.
		Drawable picture = snapshot.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) snapshot.getDrawable()).getDrawable(1) : snapshot.getDrawable();
		// When a TransitionDrawable is shown, layer 1 holds the incoming picture, so that is the
		// one measured.
		Bitmap shown = ((RoundedBitmapDrawable) picture).getBitmap();
		// The expected size is that of the frame the test setup serves as the camera's picture.
		assertEquals(1920, shown.getWidth());
		assertEquals(1080, shown.getHeight());
		// The camera without a picture: its tile says so.
		View dark = Lists.row(main.findViewById(R.id.list), R.id.name, "");
		// Pixel comparison against the bundled not_available drawable.
		assertTrue(BitmapFactory.decodeResource(main.getResources(), R.drawable.not_available).sameAs(((RoundedBitmapDrawable) ((ImageView) dark.findViewById(R.id.live_capture)).getDrawable()).getBitmap()));
	}

	@Test
	public void withTheCamerasPictureItsSettingsOpenTheDetectionArea() throws Exception {
		MainActivity main = openCameraList();
		Lists.row(main.findViewById(R.id.list), R.id.name, "Porch").findViewById(R.id.settings).performClick();
		// Robolectric records the started intent instead of launching it, so the settings activity
		// is built from that intent here.
		CameraSettingsActivity settings = Robolectric.buildActivity(CameraSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		PreferenceFragmentCompat screen = null;
		// Up to 200 rounds of idle plus a 20 ms sleep, about 4 s of wall time, since the entry
		// turns visible only after background work finishes.
		for (int i = 0; i < 200 && (screen == null || !screen.findPreference("motion_detection_area").isVisible()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
			// Looked up again on each pass, because the settings fragment may be added only after
			// the activity's first frames.
			screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("camera_settings");
		}
		assertTrue("the detection area is offered over the tile's picture", screen.findPreference("motion_detection_area").isVisible());

		screen.findPreference("motion_detection_area").performClick();
		// The click must start the rectangular detection-area activity, checked by component class
		// name.
		assertEquals(RectangularMotionDetectAreaActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
