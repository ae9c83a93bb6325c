/*
 * Drives a video push through OurFcmListenerService and follows its notification to the player.
 * setUp empties the shared store, starts a CameraCloudServer and puts its URL in a system
 * property, then inserts a device row and a camera row that share DEVICE. The test checks three
 * things in turn: the push queued one clip job, the notification's last intent opens
 * EzVizLivePlayerActivity, and that activity starts VideoPlayerActivity with the clip's id and
 * finishes once a matching clip row exists. tearDown empties the store, stops the server and
 * clears the property.
 */
package com.telvilix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;

import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;
import com.telvilix.App;
import com.telvilix.activities.EzVizLivePlayerActivity;
import com.telvilix.activities.VideoPlayerActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.util.NotificationUtil;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cameracloud.CameraCloudServer;

/** A camera's motion push: its notification opens the clip the push names, once the clip is stored. */
@RunWith(RobolectricTestRunner.class)
public class CameraPushTest {
	private static final String DEVICE = "cam-push";
	/**
	 * Kept so tearDown can stop the server and the test can build the clip's URL from this
	 * server's address.
	 */
	private CameraCloudServer mCloud;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		mCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCloud.getUrl());
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		// This serial is the one the push carries in serialNumber, and device_id_fkey ties the
		// camera row to the device row inserted above.
		camera.put("serial_number", "C6N100008");
		camera.put("name", "Porch");
		camera.put("key_code", "ABCDEF");
		camera.put("manuf", "hikvision");
		App.getInstance().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
		NotificationUtil.getInstance().createCameraStructure();
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
		mCloud.stop();
		// Clearing the property keeps a later test from reading the URL of a server that is
		// already stopped.
		System.clearProperty("telvilix.camera.cloud.url");
	}

	@Test
	public void theNotificationOpensTheClipOfThePush() throws Exception {
		OurFcmListenerService service = Robolectric.setupService(OurFcmListenerService.class);
		service.onMessageReceived(new RemoteMessage(Map.of("category", "video", "deviceId", DEVICE, "clipId", "clip-push",
				"serialNumber", "C6N100008", "hardwareId", "CS-C6N")));
		// The unique work is named after the push's clipId, so exactly one entry under "clip-push"
		// shows the push queued one fetch for that clip.
		assertEquals("the clip is fetched", 1, WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork("clip-push").get().size());

		Notification n = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
		// The content intent holds a stack of intents, and the last one is the screen shown on top
		// after the tap, so only that one is checked.
		Intent live = opens[opens.length - 1];
		assertEquals(EzVizLivePlayerActivity.class.getName(), live.getComponent().getClassName());

		// As the clip retrieval stores it.
		ContentValues clip = new ContentValues();
		clip.put(VideoClipsTable.CLIP_ID, "clip-push");
		clip.put(VideoClipsTable.DEVICE_ID_FKEY, DEVICE);
		clip.put(VideoClipsTable.SERIAL_NUMBER_FKEY, "C6N100008");
		clip.put(VideoClipsTable.URL, mCloud.getUrl() + "/clips/clip-push.m3u8");
		// The row is inserted before the activity is created, because the assertions below expect
		// the activity to find the clip as soon as it is created.
		App.getInstance().getContentResolver().insert(VideoClipsTable.CONTENT_URI, clip);

		EzVizLivePlayerActivity opened = Robolectric.buildActivity(EzVizLivePlayerActivity.class, live).create().get();
		Intent next = shadowOf(opened).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(VideoPlayerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("clip-push", next.getStringExtra("EXTRA_CLIP_ID"));
		// The live player is expected to hand over to the clip player and close itself rather than
		// stay open.
		assertTrue(opened.isFinishing());
	}
}
