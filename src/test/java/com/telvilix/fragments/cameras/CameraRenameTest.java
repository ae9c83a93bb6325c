/*
 * Starts two local servers, a main cloud holding the demo account and one camera device, and a
 * camera cloud holding the matching camera record. It points the app at them through system
 * properties, signs in and seeds the content provider with matching device and camera rows, so the
 * list shows one tile named Porch. The test renames that camera through the tile's options popup
 * and then polls the provider until the new name lands. Teardown clears the store, signs out,
 * stops both servers and clears the properties so no later test reaches them.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Rename a camera from its tile's options: the cloud and the phone take the new name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class CameraRenameTest {
	// Records every request it receives; the test reads that log to find the rename call.
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;

	@Before
	public void signIn() throws Exception {
		SignIn.leaveNoTrace();
		// The base URL is read back from the started server, so no port is written into the test.
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		CloudServer.Account account = mCloud.addAccount("demo", "demo");
		account.cameraPlan = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[]}";
		// The device id and serial number here must match the camera cloud record and the seeded
		// rows, since the checks address the device row by id and the camera row by serial.
		mCloud.addDevice(account, "{\"type\":\"devices\",\"id\":\"cam-name\",\"attributes\":{\"friendlyName\":\"Porch\",\"programId\":4096,\"isCamera\":true,\"sn\":\"C61000010\",\"onlineStatus\":true}}");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		mCameraCloud.putDevice(new JSONObject().put("id", "cam-name").put("serialNumber", "C61000010").put("manufacturer", "hikvision")
				.put("name", "Porch").put("hardwareId", "CS-C6N"));
		// The provider has to be registered before emptyStore, sign-in and the inserts below,
		// which all go through it.
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		ContentValues device = new ContentValues();
		device.put("device_id", "cam-name");
		device.put("name", "Porch");
		device.put("is_camera", 1);
		device.put("online", 1);
		// The camera row below points at this device through device_id_fkey.
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", "cam-name");
		camera.put("serial_number", "C61000010");
		camera.put("manuf", "hikvision");
		camera.put("name", "Porch");
		camera.put("online", 1);
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() throws Exception {
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.close();
		mCameraCloud.stop();
		System.clearProperty("telvilix.cloud.url");
		System.clearProperty("telvilix.camera.cloud.url");
	}

	// Reads the single name column of the row at the given URI; a null cursor or an empty result
	// gives null, and the cursor is closed either way.
	private static String name(Uri uri) {
		try (Cursor c = App.getInstance().getContentResolver().query(uri, new String[]{"name"}, null, null, null)) {
			return c != null && c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void theTilesRenameOptionRenamesTheCameraInTheCloudAndOnThePhone() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DemoSession.idle();
		NavigationView nav = main.findViewById(R.id.nav_view);
		View tile = null;
		// Up to ten rounds; the drawer item is triggered only while no fragment is tagged
		// "cameras", and the loop stops as soon as Lists.row finds the Porch row.
		for (int i = 0; i < 10 && tile == null; i++) {
			if (main.getSupportFragmentManager().findFragmentByTag("cameras") == null) nav.getMenu().performIdentifierAction(R.id.cameras, 0);
			DemoSession.idle();
			tile = Lists.row(main.findViewById(R.id.list), R.id.name, "Porch");
		}

		tile.findViewById(R.id.more_options).performClick();
		DemoSession.idle();
		// Picks the popup entry whose label is the rename dialog's title string.
		Popups.pick(main.getString(R.string.dialog_rename_camera_title));
		DemoSession.idle();
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText input = rename.findViewById(R.id.text_input_box);
		assertEquals("Porch", input.getText().toString());
		// Leading and trailing spaces are typed on purpose; the checks below expect plain
		// "Garden", so the name must be trimmed before it is stored or sent.
		input.setText("  Garden ");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Uri deviceRow = Uri.withAppendedPath(DevicesTable.CONTENT_URI, "cam-name");
		// The rename finishes asynchronously; up to 100 idles, stopping as soon as the device row
		// reads Garden.
		for (int i = 0; i < 100 && !"Garden".equals(name(deviceRow)); i++) DemoSession.idle();

		assertEquals("Garden", name(deviceRow));
		// The camera row, keyed by serial number, has to follow the device row.
		assertEquals("Garden", name(Uri.withAppendedPath(CamerasTable.CONTENT_URI, "C61000010")));
		boolean renamedInCloud = false;
		// The |= keeps the flag true once any logged request is a PATCH on this device's path
		// whose body holds the new name.
		for (CloudServer.Request r : mCloud.getRequests())
			renamedInCloud |= r.method.equals("PATCH") && r.path.equals("/api/v1/devices/cam-name") && r.body.contains("Garden");
		assertTrue(renamedInCloud);
	}
}
