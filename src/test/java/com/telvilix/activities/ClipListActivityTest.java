package com.telvilix.activities;

import com.telvilix.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerControlView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.cameracloud.CameraCloudServer;

/** Clips: a day's clips of a camera from the camera cloud, listed, played, downloaded and played faster. */
@RunWith(RobolectricTestRunner.class)
public class ClipListActivityTest {
	private static final String DEVICE = "cam-clips";
	private CameraCloudServer mCloud;
	/**
	 * Start of the test day in UTC milliseconds; the clip start times and the date extra are both
	 * derived from it, so they fall on the same day.
	 */
	private long mMidnight;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		SignIn.goOnline();
		mCloud = CameraCloudServer.start(0);
		System.setProperty("telvilix.camera.cloud.url", mCloud.getUrl());
		mCloud.putDevice(new JSONObject().put("id", DEVICE));
		Calendar day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// This set() leaves the milliseconds taken from the current time, so they are cleared
		// next; without that, mMidnight would not fall exactly on a second.
		day.set(2026, Calendar.MARCH, 2, 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		mMidnight = day.getTimeInMillis();
		// clip-1 starts at mMidnight + 3,600,000 ms, which is 01:00 UTC. It lasts 30 s and is
		// 2,500,000 bytes, and it is the only clip with a downloadUrl.
		mCloud.addEvent(new JSONObject().put("id", "clip-1").put("attributes", new JSONObject()
				.put("deviceId", DEVICE).put("startTime", mMidnight + 3_600_000L).put("duration", 30)
				.put("size", 2_500_000).put("type", "MOTION_DETECTION")
				.put("playlistUrl", mCloud.getUrl() + "/clips/clip-1.m3u8").put("downloadUrl", mCloud.getUrl() + "/clips/clip-1.mp4")));
		// clip-2 starts at 02:00 UTC, one hour after clip-1. It has no size and no download URL.
		mCloud.addEvent(new JSONObject().put("id", "clip-2").put("attributes", new JSONObject()
				.put("deviceId", DEVICE).put("startTime", mMidnight + 7_200_000L).put("duration", 20)
				.put("type", "PIR").put("playlistUrl", mCloud.getUrl() + "/clips/clip-2.m3u8")));

		// Both local rows use the same serial number the intents pass, and the device row's name
		// "Porch" is what the download is titled with.
		ContentValues device = new ContentValues();
		device.put("device_id", DEVICE);
		device.put("name", "Porch");
		device.put("is_camera", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(DevicesTable.CONTENT_URI, device);
		ContentValues camera = new ContentValues();
		camera.put("device_id_fkey", DEVICE);
		camera.put("serial_number", "C6N100002");
		camera.put("name", "Porch");
		camera.put("hardware_id", "CS-C6N");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CamerasTable.CONTENT_URI, camera);
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
		mCloud.stop();
		System.clearProperty("telvilix.camera.cloud.url");
	}

	@Test
	public void theDaysClipIsListedAndOpensInThePlayer() throws Exception {
		// As the camera tile's date picker opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipListActivity.class)
				.putExtra("date", mMidnight).putExtra("EXTRA_DEVICE_ID", DEVICE)
				.putExtra("serial_number", "C6N100002").putExtra("timezone", "UTC");
		ClipListActivity activity = Robolectric.buildActivity(ClipListActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.list);
		// Up to 200 × 20 ms until the list has children, since the clips arrive from the cloud
		// after the screen starts.
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("newest first", 2, list.getChildCount());
		// With the newest first, clip-2 (02:00) is at index 0, so index 1 is clip-1.
		View first = list.getChildAt(1);
		assertEquals(activity.getString(R.string.motion), ((TextView) first.findViewById(R.id.type)).getText().toString());
		// 2,500,000 bytes is shown as "2.50" MB, which is 2,500,000 / 1,000,000 to two decimals.
		assertEquals(activity.getString(R.string.size_mb, "2.50"), ((TextView) first.findViewById(R.id.size)).getText().toString());

		first.findViewById(R.id.clip_image).performClick();
		// Robolectric records the started intent without launching anything, so the player is
		// built from that intent below.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertNotNull(play);
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("clip-1", play.getStringExtra("EXTRA_CLIP_ID"));

		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
		View next = player.findViewById(R.id.next_clip), previous = player.findViewById(R.id.prev_clip);
		// clip-1 is the earlier of the two, so the wait is for next to show and previous to hide.
		for (int i = 0; i < 200 && (next.getVisibility() != View.VISIBLE || previous.getVisibility() == View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("a later clip that day", View.VISIBLE, next.getVisibility());
		assertEquals("no earlier clip", View.INVISIBLE, previous.getVisibility());
		next.performClick();
		// After moving to clip-2, the later clip, the buttons swap: previous shows and next hides.
		for (int i = 0; i < 200 && (previous.getVisibility() != View.VISIBLE || next.getVisibility() == View.VISIBLE); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(View.VISIBLE, previous.getVisibility());
		assertEquals(View.INVISIBLE, next.getVisibility());
	}

	@Test
	public void aListedClipIsDownloadedAndPlayedAtAnotherSpeed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipListActivity.class)
				.putExtra("date", mMidnight).putExtra("EXTRA_DEVICE_ID", DEVICE)
				.putExtra("serial_number", "C6N100002").putExtra("timezone", "UTC");
		ClipListActivity activity = Robolectric.buildActivity(ClipListActivity.class, intent).setup().get();
		RecyclerView list = activity.findViewById(R.id.list);
		for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		list.getChildAt(1).findViewById(R.id.clip_image).performClick();
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		View download = player.findViewById(R.id.download);
		// The speed and download controls are used only after new_controls becomes visible.
		for (int i = 0; i < 200 && player.findViewById(R.id.new_controls).getVisibility() != View.VISIBLE; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}

		((RadioButton) player.findViewById(R.id.double_time)).performClick();
		ExoPlayer playing = (ExoPlayer) ((PlayerControlView) player.findViewById(R.id.player_options)).getPlayer();
		// A delta of 0 requires the speed to be exactly 2.
		assertEquals(2f, playing.getPlaybackParameters().speed, 0f);

		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		DownloadManager downloads = (DownloadManager) player.getSystemService(Context.DOWNLOAD_SERVICE);
		// The DownloadManager query is expected to list exactly one entry, the clip-1 mp4 titled
		// with the camera's name.
		try (Cursor queued = downloads.query(new DownloadManager.Query())) {
			assertEquals(1, queued.getCount());
			queued.moveToFirst();
			assertEquals(mCloud.getUrl() + "/clips/clip-1.mp4", queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
			assertEquals("Porch", queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_TITLE)));
		}
		// The button hides once pressed, so the same clip cannot be queued twice.
		assertEquals("one download a clip", View.GONE, download.getVisibility());
	}

	@Test
	public void leavingTheClipsWhileTheyAreFetchedKeepsTheAppRunning() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipListActivity.class)
				.putExtra("date", mMidnight).putExtra("EXTRA_DEVICE_ID", DEVICE)
				.putExtra("serial_number", "C6N100002").putExtra("timezone", "UTC");
		// The cloud answers under its lock: the user leaves before the day's events come.
		synchronized (mCloud) {
			ActivityController<ClipListActivity> clips = Robolectric.buildActivity(ClipListActivity.class, intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(300);
			clips.pause().stop().destroy();
		}
		// A second at least, and on a slow machine until the fetch has stored the day's events.
		for (int i = 0; i < 50 || i < 500 && storedClips() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals("the fetched events are still stored", 2, storedClips());
	}

	/**
	 * Counts every row in the clips table; setup empties the store, so the count reflects only
	 * this test's fetch.
	 */
	private static int storedClips() {
		try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(VideoClipsTable.CONTENT_URI, null, null, null, null)) {
			return stored.getCount();
		}
	}
}
