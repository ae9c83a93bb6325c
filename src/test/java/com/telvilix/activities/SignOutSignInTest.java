/*
 * Checks that signing out and then signing in as a second account cuts every tie to the first
 * account. Setup gives two accounts a panel each on a local CloudServer and starts a camera cloud
 * server and two camera-kit cloud servers, passing their URLs through system properties. The test
 * signs the first account in on LoginActivity and waits for its socket subscription, then signs
 * out from the drawer and drops all sockets. Next it signs the second account in on the
 * LoginActivity that opens and shows its cameras. It then checks each account's socket count and
 * messages, runs the two queued camera syncs by hand, and expects the kit's hub list to hold only
 * the second account's hub.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnolor.esiotkit.cloud.ESIotCloudStandIn;
import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.google.android.material.navigation.NavigationView;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.AppDataBase;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.testing.DemoSession;
import com.telvilix.workers.EufySyncWorker;
import com.telvilix.workers.KamiSyncWorker;
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/**
 * Signing out from the drawer, then in as another account on the sign-in screen the app opens: the socket and the camera
 * kits let go of the first account; the next account's socket and camera list are its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class SignOutSignInTest {
	// The camera plan JSON given to both accounts, with four cameras, four clips and both vendors
	// enabled.
	private static final String PLAN = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[\"kami\",\"eufy\"]}";
	private CloudServer mCloud;
	// Kept so the test can read each account's socket counter and the socket messages recorded for
	// it.
	private CloudServer.Account mAlice, mBob;
	private CameraCloudServer mCameraCloud;
	private KamiCloudStandIn mKamiCloud;
	private ESIotCloudStandIn mEsiotCloud;

	@Before
	public void setUp() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mAlice = mCloud.addAccount("alice", "alice");
		mBob = mCloud.addAccount("bob", "bob");
		// Both accounts get the same EULA value and plan, and a panel whose id is the username
		// plus "-panel", which is the id subscribed() later expects.
		for (CloudServer.Account account : List.of(mAlice, mBob)) {
			account.eula = 1;
			account.cameraPlan = PLAN;
			mCloud.addDevice(account, "{\"type\":\"devices\",\"id\":\"" + account.username + "-panel\",\"attributes\":{\"friendlyName\":\"Home\","
					+ "\"programId\":40,\"isPanel\":true,\"onlineStatus\":true}}");
		}
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// Bob's accounts at the kits' clouds, which the tokens the camera cloud hands him sign in to; Alice has a hub of her own.
		mKamiCloud = KamiCloudStandIn.start(0, mCameraCloud.vendorToken(mBob.id, "kami"));
		System.setProperty("telvilix.kami.cloud.url", mKamiCloud.url());
		mEsiotCloud = new ESIotCloudStandIn(mCameraCloud.getEufyPresetKey()).start();
		System.setProperty("telvilix.esiot.cloud.url", mEsiotCloud.getUrl());
		// Each account's hub has its own serial, so the device list after the sync shows whose
		// account the kit signed in to.
		mEsiotCloud.devices(CameraCloudServer.esiotAccountOf(mAlice.id)).add(hub("T8010P0001"));
		mEsiotCloud.devices(CameraCloudServer.esiotAccountOf(mBob.id)).add(hub("T8010P0002"));
		// The Kami kit's database singleton outlives each test's application.
		Field database = AppDataBase.class.getDeclaredField("instance");
		database.setAccessible(true);
		// Nulling the static field makes the kit build a fresh database inside this test's
		// application.
		database.set(null, null);
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		// Empties the store, goes online and shuts down the camera SDKs and the shared socket, so
		// the test starts from a clean state.
		DemoSession.emptyStore();
		SignIn.goOnline();
		App.shutdownCameraSDKs();
		SharedWebSocket.getInstance().shutdown();
	}

	@After
	public void tearDown() throws Exception {
		// Camera SDKs are shut down and vendor parameters cleared before the servers they talk to
		// stop; the URL properties are cleared last.
		App.shutdownCameraSDKs();
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		DemoSession.emptyStore();
		SignIn.offCloud(mCloud);
		mEsiotCloud.stop();
		mKamiCloud.stop();
		mCameraCloud.stop();
		for (String p : new String[]{"telvilix.camera.cloud.url", "telvilix.kami.cloud.url", "telvilix.esiot.cloud.url"}) System.clearProperty(p);
	}

	// Builds the minimal hub record the kit lists, with the serial used both as the device number
	// and as the name.
	private static JsonObject hub(String serial) {
		return new JsonObject(Map.of("device_sn", JsonElementKt.JsonPrimitive(serial), "device_name", JsonElementKt.JsonPrimitive(serial)));
	}

	/** Waits until the activity starts the screen (the system's permission prompt is passed by), and opens it. */
	private static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
		// Up to 1000 rounds, each giving 20 ms of looper time and then sleeping 10 ms, which is at
		// least 10 s of real time. getNextStartedActivity consumes each intent, so a started
		// screen of another class (such as the permission prompt) is skipped and never returned.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName()))
				return Robolectric.buildActivity(screen, next).setup().get();
			Thread.sleep(10);
		}
		throw new AssertionError(from + " opened no " + screen.getSimpleName());
	}

	/** Types the account's name and password (its name) on the sign-in screen and taps sign in; the main screen syncs. */
	private static MainActivity signIn(LoginActivity login, String user) throws Exception {
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(user);
		// The password typed is the same as the username, because the accounts were created that
		// way in setUp.
		login.findViewById(R.id.sign_in_button).performClick();
		MainActivity main = follow(login, MainActivity.class);
		// Lets the main screen's sync with the cloud finish before the caller inspects it.
		DemoSession.idle();
		return main;
	}

	/** The devices subscribed to over the sockets that the account's token opened. */
	private static Set<String> subscribed(CloudServer.Account account) throws Exception {
		// TreeSet keeps the set sorted and collapses repeated subscriptions to the same device, so
		// the result compares directly with Set.of.
		Set<String> devices = new TreeSet<>();
		for (String message : account.socketMessages) {
			JSONObject json = new JSONObject(message);
			// Only messages on the "subscription" channel count, and each one must carry
			// data.deviceId or getString throws.
			if ("subscription".equals(json.optString("channel"))) devices.add(json.getJSONObject("data").getString("deviceId"));
		}
		return devices;
	}

	/** Runs a sync the camera list queued, off the main thread as WorkManager would (it runs no work under Robolectric here). */
	private static ListenableWorker.Result runQueued(String tag, Class<? extends Worker> worker) throws Exception {
		// Exactly one unique work entry must be queued under the tag; zero or several fail here
		// before anything runs.
		assertEquals("the camera list queued " + tag, 1, WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(tag).get().size());
		// Random id, empty input and an inline executor are all the worker gets; none of the
		// optional services are supplied.
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		// doWork blocks, so it runs on its own thread while the loop below pumps the main looper
		// every 20 ms, in case the worker waits on the main thread.
		Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(() ->
				worker.getConstructor(Context.class, WorkerParameters.class).newInstance(App.getInstance(), parameters).doWork());
		while (!result.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result.get();
	}

	@Test
	public void afterSignOutTheNextAccountsSocketAndCameraKitsAreItsOwn() throws Exception {
		MainActivity main = signIn(Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class)).setup().get(), "alice");
		// Gives the socket up to 20 idle rounds to send the first account's subscription.
		for (int i = 0; i < 20 && subscribed(mAlice).isEmpty(); i++) DemoSession.idle();
		assertEquals(Set.of("alice-panel"), subscribed(mAlice));
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
		LoginActivity login = follow(main, LoginActivity.class);
		// Snapshot of the first account's socket traffic, compared at the end to prove nothing
		// more was sent with its token.
		int sentAsAlice = mAlice.socketMessages.size();
		// If the app reconnected with the first account's token after this drop, its socket count
		// would rise above 1 and fail the check below.
		mCloud.dropSockets(); // a drop after sign-out connects nothing again

		main = signIn(login, "bob");
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();
		assertEquals("alice's token opened one socket", 1, mAlice.sockets.get());
		assertEquals("nothing went over a socket of alice's token after sign-out", sentAsAlice, mAlice.socketMessages.size());
		assertEquals(1, mBob.sockets.get());
		assertEquals(Set.of("bob-panel"), subscribed(mBob));

		// Each sync must succeed with the second account's tokens, and runQueued also requires
		// that it was queued exactly once.
		assertEquals("bob's Kami cloud answers the kit", ListenableWorker.Result.success(), runQueued(KamiSyncWorker.TAG, KamiSyncWorker.class));
		assertEquals(ListenableWorker.Result.success(), runQueued(EufySyncWorker.TAG, EufySyncWorker.class));
		List<String> hubs = new ArrayList<>();
		// An empty filter selects every device the kit holds, so a leftover hub of the first
		// account would show up in the list.
		for (ESIotDevice device : ESIotManager.INSTANCE.deviceManager().getDevicesBy(new ESIotDeviceFilter())) hubs.add(device.getDeviceSn());
		assertEquals("bob's ESIot account answers the kit", List.of("T8010P0002"), hubs);
	}
}
