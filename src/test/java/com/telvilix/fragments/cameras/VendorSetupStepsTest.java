/*
 * Signs in against a local cloud whose camera plan lists one vendor, fetches the kit parameters
 * from a local camera cloud, and starts a local kit cloud with the preset key taken from those
 * parameters. addByCode walks from the camera list's add button through the scanner-failure dialog
 * and code entry to the first setup step. The tests then drive each vendor's steps until the step
 * reports that the camera did not answer. Teardown stops the kits before their servers and resets
 * vendor parameters and the three URL properties.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.galnolor.esiotkit.cloud.ESIotCloudStandIn;
import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.enums.CameraVendor;
import com.telvilix.fragments.cameras.eufy.EufyConfigureCameraStep;
import com.telvilix.fragments.cameras.jsw.JSWConfigureCameraStep;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.testing.DemoSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/**
 * Add a camera from the camera list: the scanner (Google Play services) is not there, so the code is typed;
 * then each vendor's setup steps run until the camera's answer (no camera is there to answer).
 */
@RunWith(RobolectricTestRunner.class)
public class VendorSetupStepsTest {
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;
	private ESIotCloudStandIn mKitCloud;

	@Before
	public void signIn() throws Exception {
		SignIn.leaveNoTrace();
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mCloud.addAccount("demo", "demo").cameraPlan = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[\"eufy\"]}";
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		// The camera cloud hands the account its kit tokens; the Eufy kit's cloud takes the key it was given.
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// Needs the camera cloud URL set just above; it fills the vendor parameters that the next
		// lines read.
		CameraRequest.getSDKParameters();
		// A kit an earlier screen started (with another cloud) is stopped, as on sign-out.
		App.shutdownCameraSDKs();
		// Reads presetKey from the parameters just fetched, so it depends on getSDKParameters
		// having run first.
		mKitCloud = new ESIotCloudStandIn(CameraVendor.EUFY.getParameters().optString("presetKey")).start();
		System.setProperty("telvilix.esiot.cloud.url", mKitCloud.getUrl());
		// Marks the simulated device as supporting Bluetooth LE for the Bluetooth setup paths.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
	}

	@After
	public void tearDown() throws Exception {
		App.shutdownCameraSDKs();
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.close();
		mCameraCloud.stop();
		mKitCloud.stop();
		// Null parameters leave the next test's setup to fetch them again.
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		for (String p : new String[]{"telvilix.cloud.url", "telvilix.camera.cloud.url", "telvilix.esiot.cloud.url"}) System.clearProperty(p);
	}

	/**
	 * Ten rounds of running the main looper with a 20 ms sleep between them, about 200 ms of wall
	 * time, so results posted from worker threads reach the main thread.
	 */
	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Advances the main looper's clock one second per round, sleeping briefly so worker threads
	 * keep up; idleFor(10) moves ten simulated seconds.
	 */
	private static void idleFor(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(20);
		}
	}

	/**
	 * Depth-first search for a visible TextView whose whole text equals the given string; a hidden
	 * match does not count.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	/** From the camera list's add button to the first setup step, typing the code when the scan fails. */
	private static SetupCameraActivity addByCode(String code) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		NavigationView nav = main.findViewById(R.id.nav_view);
		nav.getMenu().performIdentifierAction(R.id.cameras, 0);
		idle();
		main.findViewById(R.id.addButton).performClick();
		idle();
		AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
		// Checks that the add button ended in the scanner-failure dialog and not some other
		// dialog.
		assertTrue(shows(failed.getWindow().getDecorView(), main.getString(R.string.dlg_add_camera_failed_scanner_message)));
		// The neutral button is the one that leads to typing the code.
		failed.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.serial_number)).setText(code);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent setup = shadowOf(main).getNextStartedActivity();
		assertEquals(SetupCameraActivity.class.getName(), setup.getComponent().getClassName());
		// The recorded intent is not launched by Robolectric, so the setup activity is built from
		// it here.
		SetupCameraActivity steps = Robolectric.buildActivity(SetupCameraActivity.class, setup).setup().get();
		idle();
		return steps;
	}

	private static Fragment step(SetupCameraActivity steps) {
		// The current step is whichever fragment sits in content_detail.
		return steps.getSupportFragmentManager().findFragmentById(R.id.content_detail);
	}

	private static void enterWifi(SetupCameraActivity steps) throws InterruptedException {
		// The step's string form becomes the failure message, naming the step actually shown.
		assertTrue(String.valueOf(step(steps)), step(steps) instanceof GetWifiInfoStep);
		((EditText) steps.findViewById(R.id.ssid)).setText("Home");
		((EditText) steps.findViewById(R.id.password)).setText("secret123");
		idle();
		steps.findViewById(R.id.next).performClick();
		idle();
	}

	@Test
	public void aJswCameraIsResetGivenTheWifiAndLookedForOverBluetooth() throws Exception {
		// The test expects this code to lead to ResetCameraStep.
		SetupCameraActivity steps = addByCode("CGXX123456ABCDE");
		assertTrue(String.valueOf(step(steps)), step(steps) instanceof ResetCameraStep);
		// The Wi-Fi choice; the wired choice is R.id.wired.
		steps.findViewById(R.id.wifi).performClick();
		idle();
		enterWifi(steps);
		assertTrue(String.valueOf(step(steps)), step(steps) instanceof JSWConfigureCameraStep);

		String notFound = steps.getString(R.string.bt_setup_not_found);
		// Up to 12 rounds of ten simulated seconds, 120 s in all, stopping once the not-found
		// message shows.
		for (int i = 0; i < 12 && !shows(steps.getWindow().getDecorView(), notFound); i++) idleFor(10);
		assertTrue(shows(steps.getWindow().getDecorView(), notFound));
		// The retry button must be visible alongside the message.
		assertTrue(steps.findViewById(R.id.retry).isShown());
	}

	@Test
	public void aJswCameraRebootingAfterItsAdminPasswordIsStillWaitedFor() throws Exception {
		SetupCameraActivity steps = addByCode("CGXX123456ABCDE");
		steps.findViewById(R.id.wifi).performClick();
		idle();
		enterWifi(steps);
		JSWConfigureCameraStep step = (JSWConfigureCameraStep) step(steps);
		// Two simulated seconds so the step is under way before its callbacks are called directly.
		idleFor(2);
		// The camera takes the admin password, then reboots as announced and its Bluetooth link drops.
		step.onAdminPasswordSet();
		step.onDisconnected();
		idle();
		// Neither failure message may show: the drop after the admin password counts as the
		// reboot, not as a lost camera.
		assertFalse(shows(steps.getWindow().getDecorView(), steps.getString(R.string.bt_setup_not_found)));
		assertFalse(shows(steps.getWindow().getDecorView(), steps.getString(R.string.wifi_setup_not_confirmed)));
	}

	@Test
	public void aEufyDoorbellIsGivenTheWifiAndWaitedForThroughItsKit() throws Exception {
		// This code is expected to go straight to the Wi-Fi entry step, with no reset step first.
		SetupCameraActivity steps = addByCode("T8210P0001234567");
		enterWifi(steps);
		// This path shows one more page after the Wi-Fi entry, whose nextButton leads on.
		steps.findViewById(R.id.nextButton).performClick();
		idle();
		assertTrue(String.valueOf(step(steps)), step(steps) instanceof EufyConfigureCameraStep);

		String notConfirmed = steps.getString(R.string.wifi_setup_not_confirmed_eufy);
		// Same bound as the Bluetooth case: at most 120 simulated seconds.
		for (int i = 0; i < 12 && !shows(steps.getWindow().getDecorView(), notConfirmed); i++) idleFor(10);
		assertTrue(shows(steps.getWindow().getDecorView(), notConfirmed));
	}
}
