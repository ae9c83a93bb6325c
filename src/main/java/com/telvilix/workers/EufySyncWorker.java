/*
 * Copies camera state from the vendor IoT SDK into the local cameras and devices tables, running
 * as a single unique background job. doWork first waits for the SDK to refresh its device list and
 * asks the server for the account's cameras. It then deletes local rows for vendor cameras whose
 * serial numbers the SDK no longer knows. If any SDK camera still has no local row, the server
 * list is fetched once more. Each matched camera's settings are then read from its SDK services,
 * some through callbacks awaited with a latch, and written to its row. Name and time zone changes
 * are pushed back to the server.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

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
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler;
import com.galnolor.esiotkit.core.iotmodel.default_service.AudioSettingService;
import com.galnolor.esiotkit.core.iotmodel.default_service.CameraSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LedStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.LocalStorageService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSensitivityService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoorService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NightVisionType;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationDoorbellService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationType;
import com.galnolor.esiotkit.core.iotmodel.default_service.OTAService;
import com.galnolor.esiotkit.core.iotmodel.default_service.OnlineStatusService;
import com.galnolor.esiotkit.core.iotmodel.default_service.PanTiltControlService;
import com.galnolor.esiotkit.core.iotmodel.default_service.StreamingQualityService;
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService;
import com.galnolor.esiotkit.data.device.model.response.TimeZoneModel;
import com.galnolor.esiotkit.data.device.support.DeviceKtxKt;
import com.galnolor.esiotkit.data.device.support.SnKtxKt;
import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A WorkManager worker whose returned Result decides whether WorkManager stops, finishes, or
 * reschedules the job with the backoff set in enqueueWork.
 */
public class EufySyncWorker extends Worker {

    /**
     * Also serves as the unique work name, so every enqueue competes with any pending or running
     * job queued under this same string.
     */
    public static String TAG = "EufySyncWorker";

    public EufySyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Queues the sync to run only with a network connection and a battery that is not low. REPLACE
     * cancels any queued or running sync under TAG and starts this one in its place. With linear
     * backoff, each retry waits 10 seconds times the attempt count, so 10, 20, 30 seconds and so
     * on.
     */
    public static void enqueueWork() {
        final Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EufySyncWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Demo mode ends the job as a failure, which WorkManager does not retry.
        if(App.sDemoMode) {
            return Result.failure();
        }

        // Without an initialized SDK the job fails instead of retrying, so the sync only runs
        // again when enqueueWork is called again.
        if (App.sIsEufyInitialized.get() != true) {
            return Result.failure();
        }

        // Released by whichever terminal callback arrives first, finish or failure; listed records
        // separately whether any list was delivered, even an empty one.
        CountDownLatch devicesLatch = new CountDownLatch(1);
        final AtomicBoolean fetchFailed = new AtomicBoolean();
        final AtomicBoolean listed = new AtomicBoolean();
        // The handler only records flags and releases the latch; the device list passed to
        // onDeviceChanged is not used, and devices are read from the SDK's own store afterwards.
        ESIotManager.INSTANCE.deviceManager().fetchDeviceListBy(new ESIotDeviceFilter(), new ESIotDeviceHandler() {
            @Override
            public void onDeviceChanged(List<ESIotDevice> list) {
                listed.set(true);
            }

            @Override
            public void onDeviceFailed(int i, String s) {
                fetchFailed.set(true);
                devicesLatch.countDown();
            }

            @Override
            public void onDeviceFinish() {
                devicesLatch.countDown();
            }
        });

        try {
            // The wait is capped at 10 seconds; the fetch keeps listening, so it normally runs out.
            // If the refresh failed or no list came in time, the sync is retried, because an
            // incomplete device list would prune rows that still exist.
            devicesLatch.await(10, TimeUnit.SECONDS);
        } catch (Exception ignored) {
        }
        // A delivered but empty list counts as listed, so an account with no SDK devices still
        // goes on to prune every local vendor camera row below.
        if (fetchFailed.get() || !listed.get()) {
            return Result.retry();
        }

        // Reads the devices the SDK now holds and sorts them by serial number, so both passes
        // below visit cameras in the same fixed order.
        List<ESIotDevice> iotDevices = ESIotManager.INSTANCE.deviceManager().getDevicesBy(new ESIotDeviceFilter());
        iotDevices.sort(Comparator.comparing(device -> device.getDeviceSn()));

        // The server's camera list is fetched and handed to the response handler before local rows
        // are compared with the SDK list.
        AlulaResponse.handleDevices(AlulaRequest.getCameraDevices());

        ContentResolver resolver = App.getInstance().getContentResolver();
        boolean needsDeviceRefresh = false;

        // Before we do any more work, lets get rid of anything that's been removed from the account.
        Cursor alulaCursor = resolver.query(CamerasTable.CONTENT_URI,
                new String[]{
                        "device_id_fkey",
                        "serial_number",
                },
                "device_id_fkey" + " IN (" + "SELECT device_id FROM devices" + " WHERE suspended = 0 AND is_camera = 1)" + " AND manuf = ?",
                new String[]{
                        CameraVendor.EUFY.getValue()
                },
                null);

        // Pruning pass over active vendor cameras, meaning rows whose device is not suspended and
        // is marked as a camera. Each serial the SDK cannot look up loses its camera row and its
        // device row. For example, with local serials A and B and only A in the SDK, both rows for
        // B are deleted. The camera row goes first because it refers to the device row through
        // device_id_fkey.
        if (alulaCursor != null) {
            if (alulaCursor.moveToFirst()) {
                do {
                    String alulaSerialNumber = alulaCursor.getString(alulaCursor.getColumnIndexOrThrow("serial_number"));
                    // getDeviceBy looks the serial up in the SDK's store; null means the account
                    // no longer has that device.
                    if (ESIotManager.INSTANCE.deviceManager().getDeviceBy(alulaSerialNumber) == null) {
                        String deviceId = alulaCursor.getString(alulaCursor.getColumnIndexOrThrow("device_id_fkey"));
                        // Delete from cameras table.
                        resolver.delete(CamerasTable.CONTENT_URI,
                                "device_id_fkey" + " = ?",
                                new String[]{
                                        deviceId,
                                }
                        );
                        // Delete from devices table.
                        resolver.delete(DevicesTable.CONTENT_URI,
                                "device_id" + " = ?",
                                new String[]{
                                        deviceId,
                                }
                        );

                    }
                } while (alulaCursor.moveToNext());
            }
            // Closed only when the query returned a cursor; a null cursor skips pruning entirely.
            alulaCursor.close();
        }

        // Pruning has already run at this point, so an account emptied in the SDK still has its
        // local vendor rows removed before the job reports success.
        if (iotDevices.size() == 0) {
            // There are no devices in this account. We don't need to go any further.
            return Result.success();
        }

        // First pass only checks whether every non-station SDK device has an active local vendor
        // row. A single miss sets the flag. For example, if the SDK has cameras X and Y but only X
        // has a row, the server list is fetched once more below.
        for (ESIotDevice iotDevice : iotDevices) {
            if (SnKtxKt.isStation(iotDevice.getDeviceSn())) {
                // If it's a station then it doesn't qualify to be in there.
                continue;
            }
            alulaCursor = resolver.query(CamerasTable.CONTENT_URI,
                    new String[]{
                            "device_id_fkey",
                            "serial_number",
                    },
                    "device_id_fkey" + " IN (" + "SELECT device_id FROM devices" + " WHERE suspended = 0 AND is_camera = 1)" + " AND manuf = ? AND serial_number = ?",
                    new String[]{
                            CameraVendor.EUFY.getValue(),
                            iotDevice.getDeviceSn(),
                    },
                    null);

            // A null cursor and an empty result are both treated as a missing row.
            if (alulaCursor == null || !alulaCursor.moveToFirst()) {
                needsDeviceRefresh = true;
            }
            if (alulaCursor != null) {
                alulaCursor.close();
            }
        }
        // The second server fetch happens at most once per run, however many cameras were missing.
        // The 5000 ms sleep blocks this worker thread before the rows are read again.
        if (needsDeviceRefresh) {
            AlulaResponse.handleDevices(AlulaRequest.getCameraDevices());
            // Pause before reading the refreshed cameras.
            SystemClock.sleep(5000);
        }

        // Second pass: for each non-station SDK device, copy its settings into the matching camera
        // row.
        for (ESIotDevice iotDevice : iotDevices) {
            String iotSerialNumber = iotDevice.getDeviceSn();
            // correlating the Eufy sdk device to the alula device is pretty much done by comparing serial numbers.

            if (SnKtxKt.isStation(iotSerialNumber)) {
                // If it's a station, right now it doesn't qualify to be in there.
                continue;
            }

            String alulDeviceId = null;
            String alulaName = null;
            String alulaTimezoneId = null;

            // Matching here uses the serial number alone, with no vendor or suspension filter, and
            // only the first returned row supplies the id, name and time zone.
            alulaCursor = resolver.query(CamerasTable.CONTENT_URI,
                    new String[]{
                            "device_id_fkey",
                            "name",
                            "timezone_id",
                    },
                    "serial_number" + " = ?",
                    new String[]{
                            iotDevice.getDeviceSn(),
                    },
                    null);

            if (alulaCursor != null) {
                if (alulaCursor.moveToFirst()) {
                    alulDeviceId = alulaCursor.getString(alulaCursor.getColumnIndexOrThrow("device_id_fkey"));
                    alulaName = alulaCursor.getString(alulaCursor.getColumnIndexOrThrow("name"));
                    alulaTimezoneId = alulaCursor.getString(alulaCursor.getColumnIndexOrThrow("timezone_id"));
                }
                alulaCursor.close();
            }

            // A device that still has no local row after the refresh is skipped; this worker never
            // inserts camera rows.
            if (TextUtils.isEmpty(alulDeviceId)) {
                continue;
            }

            // Collects every camera column for one update at the end. The OTA, storage and time
            // zone callbacks below also write into it, which is why those writes are guarded by
            // their latches.
            final ContentValues fields = new ContentValues();

            // now we can start pulling in data.

            fields.put("name", iotDevice.getDeviceName());
            // The parent serial is stored here and also used below to find the station that
            // supplies the IP address, storage and time zone.
            fields.put("parent_serial_number", iotDevice.getParentSn());
            fields.put("firmware_version", iotDevice.getMainSwVersion());
            fields.put("model", iotDevice.getDeviceModel());
            // hardware_id receives the same model string as model.
            fields.put("hardware_id", iotDevice.getDeviceModel());

            // Services are looked up by string key and cast to the type expected for that key; a
            // missing service comes back as null and takes the fallback branch.
            AudioSettingService audioSettingService = (AudioSettingService) iotDevice.getService("audio_setting");
            if (audioSettingService == null) {
                // not available. Assume ON.
                fields.put("microphone", true);
            } else {
                fields.put("microphone", audioSettingService.getMicrophoneSwitch());
            }

            CameraSwitchService cameraSwitchService = (CameraSwitchService) iotDevice.getService("camera_switch");
            // Sleep mode is forced to false when the camera switch service is absent and for the
            // listed doorbell and 8210 variants, whatever their switch state.
            if (cameraSwitchService == null || SnKtxKt.isStation(iotSerialNumber) || SnKtxKt.is8210(iotSerialNumber)
                    || DeviceKtxKt.isDoorbell(iotDevice) || DeviceKtxKt.isBatteryDoorbell8214(iotDevice) || DeviceKtxKt.isWiredDoorbellSolo(iotDevice)) {
                // As long as it's not available, just set to FALSE
                fields.put("sleep_mode", false);
            } else {
                // Sleep mode is the inverse of the camera switch.
                fields.put("sleep_mode", !cameraSwitchService.getCameraSwitch());
            }

            LedStatusService ledStatusService = (LedStatusService) iotDevice.getService("led_status");
            if (ledStatusService == null) {
                // If it's not available, then just set to FALSE.
                fields.put("status_light", false);
            } else {
                fields.put("status_light", ledStatusService.getLedSwitch());
            }

            MotionDetectionSensitivityService motionDetectionSensitivityService =
                    (MotionDetectionSensitivityService) iotDevice.getService("motion_detection_sensitivity");
            if (motionDetectionSensitivityService != null) {
                // With no sensitivity service the key is never put, so the final update leaves the
                // stored detect_sensitivity unchanged instead of resetting it.
                fields.put("detect_sensitivity", motionDetectionSensitivityService.getMotionSensitivity());
            }

            MotionDetectionSwitchService motionDetectionSwitchService =
                    (MotionDetectionSwitchService) iotDevice.getService("motion_detection");
            if (motionDetectionSwitchService == null) {
                fields.put("detect_enabled", false);
            } else {
                fields.put("detect_enabled", motionDetectionSwitchService.getMotionDetectionEnable());
            }

            MotionDetectionTypeService motionDetectionTypeService =
                    (MotionDetectionTypeService) iotDevice.getService("motion_detection_type");
            MotionDetectionTypeIndoorService motionDetectionTypeIndoorService =
                    (MotionDetectionTypeIndoorService) iotDevice.getService("motion_detection_type_indoor");

            // Exactly one of the two services must exist; that service's detection type is stored
            // as its enum ordinal. For example, an outdoor service with no indoor service stores
            // the outdoor type's ordinal. The stored number follows the SDK enum's declaration
            // order.
            if(motionDetectionTypeService == null ^ motionDetectionTypeIndoorService == null) {
                if(motionDetectionTypeService != null) {
                    fields.put("person_detect", motionDetectionTypeService.getMotionDetectionType().ordinal());
                } else {
                    fields.put("person_detect", motionDetectionTypeIndoorService.getMotionDetectionType().ordinal());
                }
            } else {
                // If neither or both are null, fill it with -1 (not supported)
                fields.put("person_detect", -1);
            }

            NightVisionStatusService nightVisionStatusService =
                    (NightVisionStatusService) iotDevice.getService("night_vision_status");
            NightVisionSwitchService nightVisionSwitchService =
                    (NightVisionSwitchService) iotDevice.getService("night_vision_switch");
            // The status service wins when both exist; ir_light is then true for any current night
            // vision mode other than OFF.
            if (nightVisionStatusService == null && nightVisionSwitchService == null) {
                fields.put("ir_light", false);
            } else if (nightVisionStatusService != null) {
                fields.put(
                        "ir_light",
                        nightVisionStatusService.getCurrentNightVision() != NightVisionType.OFF
                );
            } else {
                fields.put("ir_light", nightVisionSwitchService.getNightVisionSwitch());
            }

            OnlineStatusService onlineStatusService =
                    (OnlineStatusService) iotDevice.getService("online_status");
            // Online state goes to both tables. The devices row is written at once through the
            // device id appended to the URI, separately from the camera update at the end.
            final ContentValues deviceFields = new ContentValues();
            if (onlineStatusService == null) {
                fields.put("online", false);
                deviceFields.put("online", false);
            } else {
                boolean online = onlineStatusService.isOnline();
                fields.put("online", online);
                deviceFields.put("online", online);
            }
            resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, alulDeviceId), deviceFields, null, null);

            PanTiltControlService panTiltControlService =
                    (PanTiltControlService) iotDevice.getService("pan_tilt_control");
            // Both branches store false.
            if (panTiltControlService == null) {
                fields.put("supports_ptz", false);
            } else {
                // PTZ is reported as unsupported even when the service exists.
                fields.put("supports_ptz", false);
            }

            StreamingQualityService streamingQualityService =
                    (StreamingQualityService) iotDevice.getService("video_quality");
            // Stores 0 when the service is absent, otherwise the numeric value of the current
            // streaming quality.
            fields.put(
                    "video_level",
                    streamingQualityService == null ? 0 : streamingQualityService.getCurrentStreamingQuality().getValue()
            );

            // for cameras that we're going to set push notifications on, we're going to set the notification type
            if (DeviceKtxKt.isDoorbell(iotDevice) || SnKtxKt.is8210(iotSerialNumber)) {
                // Doorbells and 8210 cameras use the doorbell notification service; the others use
                // the general one. Both requests are sent without waiting, and their callbacks
                // ignore the outcome.
                NotificationDoorbellService notificationDoorbellService =
                        (NotificationDoorbellService) iotDevice.getService("notification_status_doorbell");
                if (notificationDoorbellService != null) {
                    notificationDoorbellService.setNotificationType(NotificationType.INCLUDE_THUMBNAIL, () -> {
                        return null;
                    }, (aBoolean, unused) -> {
                        return null;
                    });
                }
            } else {
                NotificationService notificationService =
                        (NotificationService) iotDevice.getService("notification_status");
                if (notificationService != null) {
                    notificationService.setNotificationType(NotificationType.INCLUDE_THUMBNAIL, () -> {
                        return null;
                    }, (aBoolean, unused) -> {
                        return null;
                    });
                }
            }

            // IP address, local storage and time zone are read from the parent station rather than
            // from the camera itself, or from the camera when its parent is unknown.
            ESIotDevice parentDevice = ESIotManager.INSTANCE.deviceManager().getDeviceBy(iotDevice.getParentSn());
            // The camera itself stands in when the SDK does not know the parent serial.
            if (parentDevice == null) {
                parentDevice = iotDevice;
            }

            // now we can start on stuff that is on the parent station
            if (TextUtils.isEmpty(parentDevice.getIpAddress())) {
                fields.putNull("ip_address");
            } else {
                fields.put("ip_address", parentDevice.getIpAddress());
            }

            // The update check is asked of the camera itself, not of the parent station.
            OTAService otaService = (OTAService) iotDevice.getService("ota");
            if (otaService == null) {
                fields.put("update_available", false);
            } else {
                // The success callback writes only while the latch is still open and closes it
                // under the lock. After waiting at most 10 seconds, the worker closes the latch
                // under the same lock, so a callback arriving after the timeout finds the count at
                // 0 and leaves fields alone. The error callback only releases the latch, so
                // update_available stays unset and the stored value is kept.
                CountDownLatch latch = new CountDownLatch(1);
                otaService.getRomVersion(
                        romVersion -> {
                            synchronized (latch) {
                                if (latch.getCount() > 0) {
                                    // An update counts as available only when a version came back
                                    // with upgrade flag 1; a null version stores false.
                                    fields.put(
                                            "update_available",
                                            romVersion != null && romVersion.getUpgradeFlag() == 1
                                    );
                                    latch.countDown();
                                }
                            }
                            return null;
                        },
                        (result, unused) -> {
                            latch.countDown();
                            return null;
                        }
                );
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                synchronized (latch) {
                    latch.countDown();
                }
            }

            // Storage state comes from the parent station, or from the camera when no parent was
            // found.
            LocalStorageService localStorageService =
                    (LocalStorageService) parentDevice.getService("local_storage");
            if (localStorageService == null) {
                fields.put("sdcard_status", 0);
            } else {
                CountDownLatch latch = new CountDownLatch(1);
                localStorageService.getStorageInfo(
                        localStorageInfo -> {
                            synchronized (latch) {
                                if (latch.getCount() > 0) {
                                    // SD card states map to stored codes: normal 0; new,
                                    // non-original or failed-check cards 2; formatting 3; absent
                                    // or removed 4; read-only after a passing check 5; busy,
                                    // mounting or repairing 6; any other state 1. For example,
                                    // SD_CARD_REMOVE stores 4.
                                    switch (localStorageInfo.getStatus()) {
                                        case SD_CARD_NORMAL: {
                                            fields.put("sdcard_status", 0);
                                            break;
                                        }
                                        case SD_CARD_INSERT_NEWCARD:
                                        case SD_CARD_NON_ORIGINAL:
                                        case SD_CARD_E2FSCK_FAIL_MOUNT_RO:
                                        case SD_CARD_E2FSCK_FAIL_MOUNT_RW:
                                        case SD_CARD_E2FSCK_FAIL_MOUNT_RW_ERR: {
                                            fields.put("sdcard_status", 2);
                                            break;
                                        }
                                        case SD_CARD_FORMATING: {
                                            fields.put("sdcard_status", 3);
                                            break;
                                        }
                                        case SD_CARD_NULL:
                                        case SD_CARD_REMOVE: {
                                            fields.put("sdcard_status", 4);
                                            break;
                                        }
                                        case SD_CARD_MOUNT_RO_E2FSCK_OK: {
                                            fields.put("sdcard_status", 5);
                                            break;
                                        }
                                        case SD_CARD_BUSY:
                                        case SD_CARD_MOUNTING:
                                        case SD_CARD_REPAIRING: {
                                            fields.put("sdcard_status", 6);
                                            break;
                                        }
                                        default: {
                                            fields.put("sdcard_status", 1);
                                            break;
                                        }
                                    }
                                    latch.countDown();
                                }
                            }
                            return null;
                        },
                        (result, unused) -> {
                            // A storage error stores 0, the same code as a normal card. A timeout
                            // stores nothing, so the previous value is kept.
                            synchronized (latch) {
                                if (latch.getCount() > 0) {
                                    fields.put("sdcard_status", 0);
                                    latch.countDown();
                                }
                            }
                            return null;
                        }
                );
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                synchronized (latch) {
                    latch.countDown();
                }
            }

            TimeZoneService timeZoneService = (TimeZoneService) parentDevice.getService("time_zone");
            if (timeZoneService != null) {
                // timezone_id is first set to NULL, so a timeout or an unmatched zone writes NULL
                // into the row and skips the server push below.
                fields.putNull("timezone_id");
                fields.put("time_format", timeZoneService.getTimeFormat().getValue());

                // The station's current zone string is compared with each known zone's id and GMT
                // text; the first match's id is stored. For example, a current value equal to a
                // model's GMT text stores that model's id.
                final String tzId = timeZoneService.getCurrentTimeZone();
                CountDownLatch latch = new CountDownLatch(1);
                // Only a success callback is supplied, so if it never arrives the worker proceeds
                // after the 10 second wait.
                timeZoneService.getLocalTimeZone(
                        timeZoneModels -> {
                            synchronized (latch) {
                                if (latch.getCount() > 0) {
                                    for (TimeZoneModel timeZoneModel : timeZoneModels
                                    ) {
                                        if (tzId.equals(timeZoneModel.getTimeId()) || tzId.equals(timeZoneModel.getTimeZoneGMT())) {
                                            fields.put("timezone_id", timeZoneModel.getTimeId());
                                            break;
                                        }
                                    }
                                    latch.countDown();
                                }
                            }
                            return null;
                        }
                );
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                // Closes the latch under the lock so a late zone list cannot change fields after
                // the update.
                synchronized (latch) {
                    latch.countDown();
                }

            }

            // One update by serial number writes all collected columns, covering every camera row
            // with that serial.
            resolver.update(CamerasTable.CONTENT_URI,
                    fields,
                    "serial_number" + " = ?",
                    new String[]{
                            iotDevice.getDeviceSn(),
                    });

            // A null stored name never equals the SDK name, so a row without a name also triggers
            // the rename request.
            if (!iotDevice.getDeviceName().equals(alulaName)) {
                // Persist the name back in our own API.
                AlulaRequest.renameDevice(alulDeviceId, iotDevice.getDeviceName());
            }

            String timezoneId = fields.getAsString("timezone_id");
            // The zone is pushed to the server and to the camera only when a zone was matched and
            // it differs from the value stored before this sync.
            if (!TextUtils.isEmpty(timezoneId) && !timezoneId.equals(alulaTimezoneId)) {
                AlulaRequest.updateDeviceTimezone(alulDeviceId, timezoneId);
                CameraRequest.setTimezone(alulDeviceId, timezoneId);
            }
        }

        return Result.success();
    }
}
