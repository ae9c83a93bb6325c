package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.syvolin.cloud.standin.KamiCloudStandIn;
import com.syvolin.yicamerasdkcore.AppDataBase;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.testing.DemoSession;
import com.weldelia.security.p2p.jni.ShadowJNIBaseMedia;
import com.weldelia.security.p2p.jni.ShadowZMediaJNI;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.cameracloud.CameraCloudServer;
import standin.cloud.CloudServer;

/** Signing out from the drawer lets the camera kits go of the account: the next account's kits use its own token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowJNIBaseMedia.class, ShadowZMediaJNI.class})
public class SignOutCameraKitsTest {
	private CloudServer mCloud;
	private CameraCloudServer mCameraCloud;
	private KamiCloudStandIn mKamiCloud;
	private int mKamiPort;

	@Before
	public void setUp() throws Exception {
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		mCloud.addAccount("alice", "alice");
		mCloud.addAccount("bob", "bob");
		mCameraCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCameraCloud.getUrl());
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			mKamiPort = free.getLocalPort();
		}
		System.setProperty("telvilix.kami.cloud.url", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + mKamiPort);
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
		if (mKamiCloud != null) mKamiCloud.stop();
		mCameraCloud.stop();
		mCloud.close();
		for (String p : new String[]{"telvilix.cloud.url", "telvilix.camera.cloud.url", "telvilix.kami.cloud.url"}) System.clearProperty(p);
	}

	/** As the sign-in and the camera screens do: the account's kit tokens, then the kits. */
	private static void signInAndStartKits(String user) throws Exception {
		SignIn.as(user, user);
		CameraRequest.getSDKParameters();
		App.initCameraSDKs();
	}

	@Test
	public void afterSignOutTheNextAccountsKitsUseItsToken() throws Exception {
		signInAndStartKits("alice");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
		shadowOf(Looper.getMainLooper()).idle();

		signInAndStartKits("bob");
		mKamiCloud = KamiCloudStandIn.start(mKamiPort, CameraVendor.KAMI.getParameters().getString("accessToken"));
		assertEquals("bob's Kami cloud answers the kit: no cameras yet", 0, YiCameraSdk.getDeviceList().blockingGet().size());
	}
}
