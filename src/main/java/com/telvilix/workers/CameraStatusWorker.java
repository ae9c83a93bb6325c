/*
 * Polls the online state of every non-suspended camera and keeps the devices and cameras tables in
 * step with it. enqueueWork schedules a single unique run. doWork initializes the vendor SDKs on
 * the main thread, reads the camera rows and sends each one down its vendor's path. Unless the run
 * was stopped, it then schedules the next enqueue, so runs repeat roughly every thirty seconds
 * while the app stays in the foreground. Status results from the Kami, EZVIZ and Eufy paths go
 * through setCameraOnline, which uses a static map shared by all runs to hold back offline reports
 * for a minute.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService;
import com.galnolor.esiotkit.data.device.support.DeviceKtxKt;
import com.galnolor.esiotkit.data.device.support.SnKtxKt;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.util.Features;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CameraStatusWorker extends Worker implements CamerasTable {

    /**
     * Also serves as the unique work name, so only one status run of this name is queued at a
     * time.
     */
    public static final String TAG = "CameraStatusWorker";
    // Time at which each camera was first seen offline, keyed by device id
    private final static ConcurrentHashMap<String, Long> sOfflineMap = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper so that doWork, which runs on a background thread, can run
     * App.initCameraSDKs on the main thread.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public CameraStatusWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    public static void enqueueWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        // The 15 second initial delay plus the 15 second wait in reschedulePull gives about 30
        // seconds between polls, and the constraints can stretch that. The linear backoff never
        // applies, because doWork never returns retry.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CameraStatusWorker.class)
                .setInitialDelay(15, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE cancels and replaces any existing work of this name, so repeated calls never
        // stack up runs.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Failing here skips reschedulePull, so the polling cycle stops until enqueueWork is
        // called again.
        if (App.sDemoMode || !Features.getInstance().showCameras() || !App.sIsInForeground.get()) {
            return Result.failure();
        }

        // The camera SDKs have to be initialized on the main thread
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        sHandler.post(() -> {
            App.initCameraSDKs();
            countDownLatch.countDown();
        });
        try {
            // The boolean result of await is ignored. After 5 seconds the run goes on whether or
            // not initialization has finished, and the per-vendor initialized flags then decide
            // which branches run. An interrupt leaves doWork as a RuntimeException.
            countDownLatch.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }

        ContentResolver resolver = App.getInstance().getContentResolver();

        // Only cameras whose device row is not suspended and is flagged as a camera are polled.
        Cursor cursor = resolver.query(CONTENT_URI, new String[]{"device_id_fkey", "serial_number", "manuf", "key_code"},
                "device_id_fkey IN (SELECT device_id FROM devices WHERE suspended = 0 AND is_camera = 1)",
                null,
                null);

        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                do {
                    String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                    String serial = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                    String manuf = cursor.getString(cursor.getColumnIndexOrThrow("manuf"));

                    // Each branch also needs that vendor's SDK flag, so rows for an uninitialized
                    // SDK are skipped without notice for this cycle.
                    if (manuf.equals(CameraVendor.JSW.getValue()) && App.sIsJswInitialized.get()) {
                        String keyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
                        JswP2PCamera jswCamera = JswCameraFactory.getInstance().getJswCamera(serial);

                        // JSW cameras with a positive live view count are left alone. Otherwise
                        // the shared JswResponseListener is attached. If the camera is logged in,
                        // a count of exactly 0 calls getEverything and a negative count calls only
                        // getOnetInfo. This branch never calls setCameraOnline.
                        if (jswCamera.getLiveViewCount() <= 0) {
                            jswCamera.addCameraListener(JswResponseListener.getInstance());

                            if (jswCamera.isLoggedIn()) {
                                if (jswCamera.getLiveViewCount() == 0) {
                                    jswCamera.getEverything();
                                } else {
                                    jswCamera.getOnetInfo();
                                }
                            } else {
                                // Checking isConnecting avoids starting a second connection while
                                // one is in progress; the stored key code is passed to connect.
                                if (!jswCamera.isConnecting()) {
                                    jswCamera.connect(keyCode);
                                }
                            }
                        }
                    } else if (manuf.equals(CameraVendor.KAMI.getValue()) && App.sIsKamiInitialized.get()) {
                        DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(serial);
                        if (deviceInfo != null) {
                            deviceInfo.triggerCameraSyncFromServer(getApplicationContext(), serial);
                            // The callback may fire after the loop has moved on, so it captures
                            // the resolver and this row's deviceId.
                            deviceInfo.checkOnlineStatus(getApplicationContext(), status -> setCameraOnline(resolver, deviceId, status));
                        }
                    } else if (manuf.equals(CameraVendor.EZVIZ.getValue()) && App.sIsEzvizInitialized.get()) {
                        // This call blocks the worker thread until the EZVIZ SDK answers; see
                        // getHikStatus.
                        getHikStatus(resolver, deviceId, serial);
                    } else if (manuf.equals(CameraVendor.EUFY.getValue()) && App.sIsEufyInitialized.get()) {
                        getEufyStatus(resolver, deviceId, serial);
                    }
                } while (cursor.moveToNext());
            }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        // Skipping the reschedule when WorkManager has stopped this run keeps a cancelled chain
        // from starting itself again.
        if (!isStopped()) {
            reschedulePull();
        }

        return Result.success();
    }

    private void getEufyStatus(ContentResolver resolver, String deviceId, String serial) {
        // Stations are excluded twice, by serial before the lookup and by device after it, so only
        // cameras get a status write.
        if (SnKtxKt.isStation(serial)) {
            return;
        }

        ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(serial);
        if (device == null || DeviceKtxKt.isStation(device)) {
            return;
        }

        OnlineStatusService statusService = (OnlineStatusService) device.getService("online_status");
        // With no online status service nothing is written, and the tables keep their last value.
        if (statusService == null) {
            return;
        }
        boolean isOnline = statusService.isOnline();

        setCameraOnline(resolver, deviceId, isOnline);
    }

    private void getHikStatus(ContentResolver resolver, String deviceId, String serial) {
        boolean isOnline = false;

        // Wait until the EZVIZ SDK instance is available
        while (true) {
            try {
                if (EZGlobalSDK.getInstance() == null) {
                    SystemClock.sleep(500);
                } else {
                    isOnline = EZGlobalSDK.getInstance().getDeviceInfo(serial).getStatus() == 1;
                    break;
                }
            } catch (BaseException e) {
                // On an SDK error isOnline stays false, so the camera goes down the offline path
                // of setCameraOnline.
                e.printStackTrace();
                break;
            }
        }

        setCameraOnline(resolver, deviceId, isOnline);
    }

    private void reschedulePull() {
        // enqueueWork runs 15 seconds later on App's shared scheduled executor, apart from this
        // worker's own lifetime.
        App.sScheduledExecutor.schedule(CameraStatusWorker::enqueueWork, 15, TimeUnit.SECONDS);
    }

    private void setCameraOnline(ContentResolver resolver, String deviceId, boolean isOnline) {
        // Going online clears the timer and writes at once.
        if (isOnline) {
            sOfflineMap.remove(deviceId);
        } else {
            // Only report a camera as offline once it has been offline for a minute
            long now = System.currentTimeMillis();
            Long lastTime = sOfflineMap.get(deviceId);
            // On the first offline sighting lastTime equals now, so the difference is 0 and the
            // method returns without writing. Example: offline at 0 s, 30 s and 60 s. The first
            // two calls return early, and the write happens at 60 s, since 60000 is not below the
            // limit. The entry stays, so every later offline poll writes again.
            if (lastTime == null) {
                lastTime = now;
                sOfflineMap.put(deviceId, now);
            }

            if ((now - lastTime) < 60000) {
                return;
            }
        }

        ContentValues values = new ContentValues();
        values.put("online", isOnline);
        // Every status write also clears the device's suspended flag.
        values.put("suspended", false);
        resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId), values, "device_id = ?", new String[]{deviceId});

        values.clear();
        values.put("online", isOnline);
        // The cameras row is matched by device id and updated through the "no_notice" path.
        resolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, "no_notice"), values, "device_id_fkey = ?", new String[]{deviceId});
    }
}
