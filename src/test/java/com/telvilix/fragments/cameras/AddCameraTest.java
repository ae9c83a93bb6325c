/*
 * Drives the add-camera flow end to end against a CloudServer for an account that already has one
 * camera, Porch. The main screen opens the camera list and taps add. Because no scanner is
 * available, the failure dialog's neutral button leads to a dialog where the serial and
 * verification code are typed. The test then checks the intent that starts SetupCameraActivity and
 * its qrString extra. Finally it builds that activity from the intent and walks it from the reset
 * step to the Wi-Fi step.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.content.DevicesTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.cloud.CloudServer;

/** Add a camera: the scan fails (no Play services scanner), the code is typed, and the setup steps start. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
	/**
	 * Created fresh for each test and closed in tearDown after the store is emptied and the
	 * sign-in traces are removed.
	 */
	private CloudServer mCloud;

	@Before
	public void signIn() throws Exception {
		mCloud = new CloudServer(0);
		// The server's URL is published through a system property before the provider and the
		// sign-in are set up, and cleared last in tearDown.
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		CloudServer.Account account = mCloud.addAccount("demo", "demo");
		// The plan allows four cameras and four clips, and its vendor list is empty.
		account.cameraPlan = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[]}";
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		// The content store lasts for the whole JVM, so rows from an earlier test are removed
		// before signing in.
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		// The account's first camera, as the sync stored it.
		ContentValues device = new ContentValues();
		// A device row flagged as a camera, plus a camera row linked to it through device_id_fkey,
		// so the list already holds Porch when the add button is pressed.
		device.put("device_id", "cam-add");
		device.put("name", "Porch");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", "cam-add");
		camera.put("serial_number", "C6N100004");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() throws Exception {
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.close();
		System.clearProperty("telvilix.cloud.url");
	}

	/**
	 * Runs ten rounds of draining the main looper and sleeping 20 ms, so work that finishes on
	 * other threads can post back and have its callbacks run in a later round.
	 */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void aTypedCodeStartsTheSetupSteps() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		NavigationView nav = main.findViewById(R.id.nav_view);
		// Opens the camera list through the navigation menu, as a tap on its item would.
		nav.getMenu().performIdentifierAction(R.id.cameras, 0);
		idle();
		main.findViewById(R.id.addButton).performClick();
		idle();

		// The latest dialog is expected to be the scan-failure prompt; its neutral button opens
		// the manual entry dialog.
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("the scanner is not there, so the app offers to type the code", failed);
		failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText serial = input.findViewById(R.id.serial_number);
		EditText code = input.findViewById(R.id.verification_code);
		serial.setText("C12345678");
		code.setText("ABCDEF");
		// The positive button must already be enabled with both fields filled, so clicking it is
		// not a no-op.
		assertTrue(input.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// Reads the activity the main screen asked to start, without launching it.
		Intent setup = shadowOf(main).getNextStartedActivity();
		assertEquals(SetupCameraActivity.class.getName(), setup.getComponent().getClassName());
		// The expected value ends with the typed serial and code, each preceded by a carriage
		// return, after a fixed leading field.
		assertEquals("??????\rC12345678\rABCDEF", setup.getStringExtra("qrString"));

		// Builds the setup screen from the very intent the main screen produced, so its extras
		// reach it unchanged.
		SetupCameraActivity steps = Robolectric.buildActivity(SetupCameraActivity.class, setup).setup().get();
		idle();
		Fragment reset = steps.getSupportFragmentManager().findFragmentById(R.id.content_detail);
		assertTrue(String.valueOf(reset), reset instanceof ResetCameraStep);
		// Tapping the wifi view must swap the content_detail fragment from ResetCameraStep to
		// GetWifiInfoStep.
		steps.findViewById(R.id.wifi).performClick();
		idle();
		Fragment wifi = steps.getSupportFragmentManager().findFragmentById(R.id.content_detail);
		assertTrue(String.valueOf(wifi), wifi instanceof GetWifiInfoStep);
	}
}
