package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.testing.DemoSession;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.cloud.CloudServer;
import standin.m2m.M2MServer;

/** Live view of a camera on a dealer's modem (M2M): its tile asks the M2M service for a stream, and its RTSP player dials the camera. */
@RunWith(RobolectricTestRunner.class)
public class M2MCameraLiveViewTest {
	private static final String IMEI = "351234567890123";
	private static final String SERIAL = IMEI + "_1";
	private CloudServer mCloud;
	private M2MServer mM2M;

	@Before
	public void setUp() throws Exception {
		SignIn.leaveNoTrace();
		mCloud = new CloudServer(0);
		System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
		// The account's modem (program 42), which the account's sync keeps.
		mCloud.addDevice(mCloud.addAccount("demo", "demo"), "{\"type\":\"devices\",\"id\":\"modem-1\",\"attributes\":"
				+ "{\"friendlyName\":\"Marina\",\"programId\":42,\"isPanel\":true,\"onlineStatus\":true,\"imei\":\"" + IMEI + "\"}}");
		mM2M = M2MServer.start(0);
		System.setProperty("telvilix.m2m.url", mM2M.getUrl());
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		SignIn.as("demo", "demo");
		ContentValues modem = new ContentValues();
		modem.put("device_id", "modem-1");
		modem.put("name", "Marina");
		modem.put("program_id", 42);
		modem.put("imei", IMEI);
		modem.put("onvif_vid", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, modem);
		mM2M.addCamera(IMEI, new JSONObject().put("Id", 1).put("Name", "Dock").put("Ip", "192.0.2.10:554")
				.put("MAC", "00:11:22:33:44:55").put("User", "viewer").put("Pass", "secret").put("CameraModel", "IPC"));
		// As M2MCameraSyncWorker stores the modem's cameras.
		M2MResponse.handleCamerasForDevice(M2MRequest.getCamerasForDevice(IMEI), IMEI, "modem-1", "UTC");
	}

	@After
	public void tearDown() throws Exception {
		DemoSession.emptyStore();
		SignIn.leaveNoTrace();
		mCloud.close();
		mM2M.stop();
		System.clearProperty("telvilix.cloud.url");
		System.clearProperty("telvilix.m2m.url");
	}

	private static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
		return false;
	}

	@Test
	public void theTileSaysTheStreamIsNotAvailableWhenTheCameraDoesNotAnswer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		NavigationView nav = main.findViewById(R.id.nav_view);
		// The cameras page opens once the account's sync has told the app about the modem's cameras.
		for (int i = 0; i < 50 && main.getSupportFragmentManager().findFragmentByTag("cameras") == null; i++) {
			nav.getMenu().performIdentifierAction(R.id.cameras, 0);
			idle();
		}
		RecyclerView list = main.findViewById(R.id.list);
		for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(0) == null; i++) idle();
		View tile = list.findViewHolderForAdapterPosition(0).itemView;
		assertEquals("Dock", ((TextView) tile.findViewById(R.id.name)).getText().toString());

		tile.findViewById(R.id.live_capture).performClick();
		String notAvailable = main.getString(R.string.stream_not_available);
		for (int i = 0; i < 200 && !shows(main.getWindow().getDecorView(), notAvailable); i++) idle();
		assertTrue(shows(main.getWindow().getDecorView(), notAvailable));
		assertTrue(tile.findViewById(R.id.live_capture).isEnabled());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theRtspPlayerDialsTheCameraWithItsCredentialsAndStaysStopped() throws Exception {
		CopyOnWriteArrayList<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// The camera on the modem's network is not reachable from here.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtsp://viewer:secret@192.0.2.10:554"), new ShadowMediaPlayer.MediaInfo(0, -1));
		android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
		RtspLivePlayerActivity.launch(caller, SERIAL);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		RtspLivePlayerActivity activity = Robolectric.buildActivity(RtspLivePlayerActivity.class, intent).setup().get();
		idle();

		assertFalse(activity.isFinishing());
		PlayerControlView controls = activity.findViewById(R.id.player_options);
		assertNotNull(controls.getPlayer());
		ShadowMediaPlayer camera = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource("rtsp://viewer:secret@192.0.2.10:554"), camera.getDataSource());
		assertEquals(Player.STATE_BUFFERING, controls.getPlayer().getPlaybackState());
		// No answer from the camera: the player reports the network error.
		camera.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		idle();
		assertEquals(Player.STATE_IDLE, controls.getPlayer().getPlaybackState());
		assertFalse(controls.getPlayer().isPlaying());
	}

	@Test
	public void otherCamerasAreDialledWithTheirCodeAndACameraWithoutAddressClosesThePlayer() throws Exception {
		for (String[] row : new String[][]{{"C61000011", "192.0.2.20"}, {"C61000012", null}}) {
			ContentValues camera = new ContentValues();
			camera.put("device_id_fkey", "modem-1");
			camera.put("serial_number", row[0]);
			camera.put("key_code", "ABCDEF");
			camera.put("ip_address", row[1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(com.telvilix.content.CamerasTable.CONTENT_URI, camera);
		}
		CopyOnWriteArrayList<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("rtsp://admin:ABCDEF@192.0.2.20"), new ShadowMediaPlayer.MediaInfo(0, -1));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RtspLivePlayerActivity.class).putExtra("EXTRA_CAMERA_SERIAL_NUMBER", "C61000011");
		assertFalse(Robolectric.buildActivity(RtspLivePlayerActivity.class, intent).setup().get().isFinishing());
		assertEquals(DataSource.toDataSource("rtsp://admin:ABCDEF@192.0.2.20"), players.get(players.size() - 1).getDataSource());

		intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", "C61000012");
		assertTrue(Robolectric.buildActivity(RtspLivePlayerActivity.class, intent).create().get().isFinishing());
	}
}
