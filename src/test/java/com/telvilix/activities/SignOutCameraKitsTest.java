package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import com.telvilix.testing.DemoSession;
import com.telvilix.workers.EufySyncWorker;
import com.telvilix.workers.KamiSyncWorker;
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Signing out from the drawer lets the camera kits go of the account: the next account's camera list runs them with its own tokens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class SignOutCameraKitsTest {
	private static final String PLAN = "{\"cameraPlanCount\":4,\"clipPlanCount\":4,\"vendors\":[\"kami\",\"eufy\"]}";
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;
	private KamiCloudStandIn mKamiCloud;
	private ESIotCloudStandIn mEsiotCloud;

	@Before
	public void setUp() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		CloudServer.Account alice = mCloud.addAccount("alice", "alice"), bob = mCloud.addAccount("bob", "bob");
		alice.cameraPlan = PLAN;
		bob.cameraPlan = PLAN;
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		// Bob's accounts at the kits' clouds, which the tokens the camera cloud hands him sign in to; Alice has a hub of her own.
		mKamiCloud = KamiCloudStandIn.start(0, mCameraCloud.vendorToken(bob.id, "kami"));
		System.setProperty("telvilix.kami.cloud.url", mKamiCloud.url());
		mEsiotCloud = new ESIotCloudStandIn(mCameraCloud.getEufyPresetKey()).start();
		System.setProperty("telvilix.esiot.cloud.url", mEsiotCloud.getUrl());
		mEsiotCloud.devices(CameraCloudServer.esiotAccountOf(alice.id)).add(hub("T8010P0001"));
		mEsiotCloud.devices(CameraCloudServer.esiotAccountOf(bob.id)).add(hub("T8010P0002"));
		// The Kami kit's database singleton outlives each test's application.
		Field database = AppDataBase.class.getDeclaredField("instance");
		database.setAccessible(true);
		database.set(null, null);
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		App.shutdownCameraSDKs();
	}

	@After
	public void tearDown() throws Exception {
		App.shutdownCameraSDKs();
		for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mEsiotCloud.stop();
		mKamiCloud.stop();
		mCameraCloud.stop();
		mCloud.close();
		for (String p : new String[]{"telvilix.cloud.url", "telvilix.camera.cloud.url", "telvilix.kami.cloud.url", "telvilix.esiot.cloud.url"}) System.clearProperty(p);
	}

	private static JsonObject hub(String serial) {
		return new JsonObject(Map.of("device_sn", JsonElementKt.JsonPrimitive(serial), "device_name", JsonElementKt.JsonPrimitive(serial)));
	}

	private static MainActivity signIn(String user) throws Exception {
		SignIn.as(user, user);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		DemoSession.idle();
		return main;
	}

	/** Runs a sync the camera list queued, off the main thread as WorkManager would (it runs no work under Robolectric here). */
	private static ListenableWorker.Result runQueued(String tag, Class<? extends Worker> worker) throws Exception {
		assertEquals("the camera list queued " + tag, 1, WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(tag).get().size());
		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(() ->
				worker.getConstructor(Context.class, WorkerParameters.class).newInstance(App.getInstance(), parameters).doWork());
		while (!result.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result.get();
	}

	@Test
	public void afterSignOutTheNextAccountsCameraListRunsTheKitsWithItsTokens() throws Exception {
		MainActivity main = signIn("alice");
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
		DemoSession.idle();

		main = signIn("bob");
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.cameras, 0);
		DemoSession.idle();

		assertEquals("bob's Kami cloud answers the kit", ListenableWorker.Result.success(), runQueued(KamiSyncWorker.TAG, KamiSyncWorker.class));
		assertEquals(ListenableWorker.Result.success(), runQueued(EufySyncWorker.TAG, EufySyncWorker.class));
		List<String> hubs = new ArrayList<>();
		for (ESIotDevice device : ESIotManager.INSTANCE.deviceManager().getDevicesBy(new ESIotDeviceFilter())) hubs.add(device.getDeviceSn());
		assertEquals("bob's ESIot account answers the kit", List.of("T8010P0002"), hubs);
	}
}
