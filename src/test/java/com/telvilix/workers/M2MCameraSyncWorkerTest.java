/*
 * Runs M2MCameraSyncWorker against a local M2M server for one stored modem device and checks what
 * it writes. The modem row carries the IMEI, program_id and timezone; the server is given one
 * camera with Id 3 and one paid video snapshot for that camera, both under the same IMEI. After
 * one synchronous doWork the test expects a camera row under the modem and a clip row linked to
 * that camera's serial.
 */
package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.TestKeyStore;

import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.m2m.M2MServer;

/** The M2M sync: a modem's cameras and their paid event snapshots land in the store. */
@RunWith(RobolectricTestRunner.class)
public class M2MCameraSyncWorkerTest {
	/**
	 * The server keys cameras and snapshots by this IMEI, and the stored camera serial is built
	 * from it.
	 */
	private static final String IMEI = "356938035643809";
	private M2MServer mM2M;

	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
		DemoSession.emptyStore();
		TestKeyStore.install();
		mM2M = M2MServer.start(0);
		// The property is set before any worker runs, since it is how the worker finds the server;
		// tearDown clears it.
		System.setProperty("telvilix.m2m.url", mM2M.getUrl());
	}

	@After
	public void tearDown() {
		DemoSession.emptyStore();
		mM2M.stop();
		System.clearProperty("telvilix.m2m.url");
	}

	@Test
	public void aModemsCameraAndItsEventLand() throws Exception {
		ContentValues modem = new ContentValues();
		modem.put("device_id", "modem-1");
		modem.put("imei", IMEI);
		modem.put("program_id", 42);
		modem.put("timezone", "UTC");
		App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, modem);
		// Id 3 is what the snapshot's CameraID refers to, tying the event to this camera.
		mM2M.addCamera(IMEI, new JSONObject().put("Id", 3).put("Name", "Yard").put("Ip", "10.0.0.3")
				.put("MAC", "00:11:22:33:44:55").put("User", "admin").put("Pass", "pw").put("CameraModel", "IPC-1"));
		long now = System.currentTimeMillis();
		mM2M.addSnapshot(IMEI, new JSONObject().put("CameraID", 3).put("TriggerTime", now).put("SnapshotTime", now)
				.put("TriggerName", "Motion").put("SnapshotVideo", true).put("SnapshotPaid", true));

		WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
				new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
		assertEquals(ListenableWorker.Result.success(), new M2MCameraSyncWorker(App.getInstance(), parameters).doWork());

		try (Cursor c = App.getInstance().getContentResolver().query(CamerasTable.CONTENT_URI,
				new String[]{"serial_number", "name", "manuf"}, "device_id_fkey = ?", new String[]{"modem-1"}, null)) {
			assertTrue(c.moveToFirst());
			// The serial is IMEI, underscore, camera Id: 356938035643809_3; the name comes from
			// Name and manuf is m2m.
			assertEquals(IMEI + "_3", c.getString(0));
			assertEquals("Yard", c.getString(1));
			assertEquals("m2m", c.getString(2));
		}
		try (Cursor c = App.getInstance().getContentResolver().query(VideoClipsTable.CONTENT_URI,
				new String[]{"event_type", "content_type"}, "serial_number_fkey = ?", new String[]{IMEI + "_3"}, null)) {
			assertTrue(c.moveToFirst());
			assertEquals("Motion", c.getString(0));
			assertEquals("video", c.getString(1));
		}
	}
}
