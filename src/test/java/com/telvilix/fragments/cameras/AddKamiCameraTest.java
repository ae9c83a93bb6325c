/*
 * Drives the whole Kami path. The demo account's plan lists the kami vendor; the camera list's add
 * button, with no scanner present, leads to typing DID. The kit's scan, wait and Wi-Fi pages
 * follow, and the Wi-Fi page's QR image is decoded with ZXing. KamiTestSupport then has mKamiCloud
 * bind the camera under UID-NEW. Next, the test looks in WorkManager's database for the
 * registration work queued under KamiProvisioningWorker.TAG and runs it by hand. Last, it waits
 * until the camera list shows a row named UID-NEW. Three local servers are started in setUp, and
 * each is stopped, with its URL property cleared, in tearDown.
 */
package com.telvilix.fragments.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.syvolin.bindcamera.AppVersionQRCodeScanActivity;
import com.syvolin.bindcamera.ConfigWifiActivity;
import com.syvolin.bindcamera.WaitConnectionActivity;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.AppDataBase;
import com.syvolin.yicamerasdkcore.KamiTestSupport;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.workers.KamiProvisioningWorker;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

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

/** A Kami camera typed in the camera list and bound through the kit's setup pages gets its tile. */
@RunWith(RobolectricTestRunner.class)
public class AddKamiCameraTest {
	/**
	 * Typed into the serial field, and later expected as the did value in the queued work's input.
	 */
	private static final String DID = "AB12C86DEF345G123456";
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;
	private KamiCloudStandIn mKamiCloud;

	@Before
	public void setUp() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		// The plan's vendor list names kami; the plans in the other camera tests leave it empty.
		mCloud.addAccount("demo", "demo").cameraPlan = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[\"kami\"]}";
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// The provider is also started through the process lifecycle, not just registered.
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY).onStart(ProcessLifecycleOwner.get());
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		// The camera kits are shut down and the SDK parameters fetched again before the Kami cloud
		// starts, because that cloud's access token is read from CameraVendor.KAMI's parameters.
		App.shutdownCameraSDKs();
		CameraRequest.getSDKParameters();
		// The account's Kami cloud; the kit's database singleton outlives each test's application.
		mKamiCloud = KamiCloudStandIn.start(0, CameraVendor.KAMI.getParameters().getString("accessToken"));
		System.setProperty("telvilix.kami.cloud.url", mKamiCloud.url());
		// Clearing the static instance field by reflection lets the kit build its database again
		// for this test's application.
		Field database = AppDataBase.class.getDeclaredField("instance");
		database.setAccessible(true);
		database.set(null, null);
	}

	@After
	public void tearDown() throws Exception {
		App.shutdownCameraSDKs();
		// The vendor parameters set during the test are cleared for each vendor, so the next test
		// fetches its own.
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mKamiCloud.stop();
		mCameraCloud.stop();
		mCloud.close();
		for (String p : new String[]{"telvilix.cloud.url", "telvilix.camera.cloud.url", "telvilix.kami.cloud.url"}) System.clearProperty(p);
	}

	/**
	 * Returns the next activity start recorded for from, and fails at once when there is none.
	 */
	private static Intent next(android.app.Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** The registration work the app queued and nothing ran yet. */
	private static WorkSpec queued() throws Exception {
		// Runs the lookup on its own single-thread executor and blocks on get() for the result. It
		// returns null while no unfinished work exists under the worker's tag name; otherwise it
		// returns the spec of the first id.
		WorkSpecDao specs = WorkManagerImpl.getInstance(App.getInstance()).getWorkDatabase().workSpecDao();
		return Executors.newSingleThreadExecutor().submit(() -> {
			List<String> ids = specs.getUnfinishedWorkWithName(KamiProvisioningWorker.TAG);
			return ids.isEmpty() ? null : specs.getWorkSpec(ids.get(0));
		}).get();
	}

	@Test
	public void aCameraTheKitBindsGetsItsTile() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DemoSession.idle();
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();
		main.findViewById(R.id.addButton).performClick();
		DemoSession.idle();
		// No scanner on this host: the camera's code is typed.
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		DemoSession.idle();
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.serial_number)).setText(DID);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DemoSession.idle();

		// The kit's setup pages, as the user goes through them.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The kit starts its first page from the application, so that intent is read from the
		// application's shadow; each later page is read from the page that started it.
		Intent wait = next(Robolectric.buildActivity(AppVersionQRCodeScanActivity.class, scan).setup().get());
		// Location permissions are granted before the wait page is set up.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		WaitConnectionActivity waitPage = Robolectric.buildActivity(WaitConnectionActivity.class, wait).setup().get();
		// Confirming the reset on the wait page starts the Wi-Fi page.
		waitPage.findViewById(com.syvolin.yicamerasdkcore.bindcamera.R.id.btnResetSucess).performClick();
		ConfigWifiActivity wifi = Robolectric.buildActivity(ConfigWifiActivity.class, next(waitPage)).setup().get();
		((EditText) wifi.findViewById(com.syvolin.yicamerasdkcore.bindcamera.R.id.etWifiName)).setText("Home");
		((EditText) wifi.findViewById(com.syvolin.yicamerasdkcore.bindcamera.R.id.etWifiPassword)).setText("secret");
		wifi.findViewById(com.syvolin.yicamerasdkcore.bindcamera.R.id.btnNext).performClick();
		ImageView qr = wifi.findViewById(com.syvolin.yicamerasdkcore.bindcamera.R.id.ivQrCode);
		// The QR image is set asynchronously after Next, so the test idles until the view holds a
		// BitmapDrawable before reading it.
		KamiTestSupport.idleUntil(() -> qr.getDrawable() instanceof BitmapDrawable);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// Copies the bitmap row by row into one int array of width times height, the layout
		// RGBLuminanceSource reads.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
		// The camera reads the code and joins the account.
		KamiTestSupport.cameraBinds(mKamiCloud, text.substring(2, text.indexOf('&')), "UID-NEW", "Kitchen", "UTC");

		// The app's registration work, queued with the code's did and the bound uid, runs (the host has no job scheduler).
		WorkSpec work = null;
		// Each round advances the main looper's clock by 500 ms and then looks for the queued
		// work, so at most 100 rounds cover 50 seconds of simulated time.
		for (int i = 0; i < 100 && work == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			work = queued();
		}
		assertEquals(DID, work.input.getString("did"));
		assertEquals("UID-NEW", work.input.getString("uid"));
		// The worker is built directly from the queued spec's id and input and run synchronously
		// with doWork, with zero run attempts and generation and its own single-thread executor.
		new KamiProvisioningWorker(App.getInstance(), new WorkerParameters(UUID.fromString(work.id), work.input, new ArrayList<>(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Executors.newSingleThreadExecutor(), null, null, null, null)).doWork();
		RecyclerView list = main.findViewById(R.id.list);
		// Waits until the camera list, still attached to main, shows a row whose name view reads
		// UID-NEW.
		KamiTestSupport.idleUntil(() -> Lists.row(list, R.id.name, "UID-NEW") != null);
	}
}
