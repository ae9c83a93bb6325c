/*
 * Registers a camera on the server from two identifiers read from its QR code, then creates or
 * updates its local device and camera rows. enqueueWork puts both identifiers into the job's input
 * data and queues one unique job, which is kept if one is already pending. doWork checks them,
 * builds a registration string and calls the registration endpoint. From the returned device id it
 * creates notification subscriptions and sets the phone's default time zone on the server and the
 * camera. It then upserts both rows and refreshes user associations and notifications.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class KamiProvisioningWorker extends Worker {

    private final Context mContext;
    /**
     * Kept so doWork can read the did and uid placed in the input data.
     */
    private final WorkerParameters mParams;
    public static String TAG = "KamiProvisioningWorker";

    public KamiProvisioningWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        mParams = workerParams;
    }

    public static void enqueueWork(String did, String uid) {
        final Data data = new Data.Builder()
                .putString("did", did)
                .putString("uid", uid)
                .build();

        final Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        final OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(KamiProvisioningWorker.class)
                .setInputData(data)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .build();

        // KEEP means that while a provisioning job is pending or running, a new call is dropped
        // together with its identifiers.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (App.sDemoMode) {
            return Result.failure();
        }

        final Data data = mParams.getInputData();

        String did = data.getString("did");
        // Missing identifiers end the job as a failure, since retrying cannot supply them.
        if (TextUtils.isEmpty(did)) {
            return Result.failure();
        }

        String uid = data.getString("uid");
        if (TextUtils.isEmpty(uid)) {
            return Result.failure();
        }

        String hardwareId = CameraUtils.getKamiModel(did);

        // Now all we need is to create a registration string from the did and uid given from the QR code.
        String registrationString = CameraUtils.buildRegistrationStringFromKamiQR(did) + "\r" + uid;

        RemoteLogger log = RemoteLogger.getInstance();
        log.log(TAG, "Attempting to provision camera with registration string: " + registrationString);

        // Call the API to pair the camera.
        String responseJson = CameraRequest.register(CameraVendor.KAMI, registrationString);
        // An empty response is retried with linear backoff of 10 seconds times the attempt count.
        if (TextUtils.isEmpty(responseJson)) {
            // Something didn't work out just now. Try again later
            return Result.retry();
        }

        try {
            JSONObject responseData = new JSONObject(responseJson);
            // A response without result.vsData throws and ends in a retry. optString returns an
            // empty string rather than throwing when id is absent.
            responseData = responseData.getJSONObject("result").getJSONObject("vsData");
            String deviceId = responseData.optString("id");
            // This alert type is for cameras (even with doorbells)
            AlulaRequest.createNotification(deviceId, PushNoticeType.CAMERAS);
            // Doorbells get the doorbell alert type as well as the camera type.
            if (CameraUtils.isDoorbell(hardwareId)) {
                // This alert type is for doorbells
                AlulaRequest.createNotification(deviceId, PushNoticeType.DOORBELLS);
            }
            NotificationStructureWorker.enqueueWork();
            // The phone's default zone id is used for the server, the camera and both local rows.
            TimeZone timeZone = TimeZone.getDefault();
            CameraRequest.setTimezone(deviceId, timeZone.getID());
            AlulaRequest.updateDeviceTimezone(deviceId, timeZone.getID());

            ContentResolver cr = mContext.getContentResolver();
            final ContentValues fields = new ContentValues();
            fields.put("auto_cfg", 127);
            fields.put("program_id", 4096);
            fields.put("is_camera", true);
            fields.put("accessed", System.currentTimeMillis());
            fields.put("suspended", false);
            fields.put("timezone", timeZone.getID());
            fields.put("name", uid);
            // Upsert: the device row is updated through its id appended to the URI, and only when
            // no row matched is device_id added and a new row inserted.
            int rowsAffected = cr.update(
                    Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId),
                    fields,
                    null,
                    null
            );
            // if rowsAffected is 0 then we need to do an insert.
            if (rowsAffected == 0) {
                fields.put("device_id", deviceId);
                cr.insert(DevicesTable.CONTENT_URI, fields);
            }

            // The same ContentValues is cleared so that no device columns leak into the camera
            // row.
            fields.clear();
            fields.put("alarm_sound_mode", 2);
            fields.put("accountId", "alula");
            fields.put("brand", "alder");
            fields.put("detect_enabled", 3);
            fields.put("detect_sensitivity", 3);
            fields.put("microphone", true);
            fields.put("ir_light", true);
            fields.put("alarm_sound_mode", 2);
            fields.put("hardware_id", hardwareId);
            fields.put("name", uid);
            fields.put("encrypted", 0);
            fields.put("manuf", CameraVendor.KAMI.getValue());
            fields.put("online", true);
            // uid serves as both the camera's name and its serial number.
            fields.put("serial_number", uid);
            fields.put("timezone_id", timeZone.getID());
            fields.put("time_format", 1);
            fields.put("chime_duration", 5);
            fields.put("chime_mode", 3);
            rowsAffected = cr.update(
                    Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId),
                    fields,
                    null,
                    null
            );
            // if rowsAffected is 0 then we need to do an insert.
            if (rowsAffected == 0) {
                // The foreign key is added only for the insert; the update targets the row through
                // the URI.
                fields.put("device_id_fkey", deviceId);
                cr.insert(CamerasTable.CONTENT_URI, fields);
            }

            // Refresh the user associations of the new device.
            AlulaResponse.handleAssociations(cr, AlulaRequest.getDeviceUsers(deviceId));
            // Pull the latest notifications.
            NotificationRetrievalWorker.enqueueWork();

            log.log(TAG, "Camera provisioning was successful.");
            return Result.success();
        } catch (Exception e) {
            // Any exception, from parsing or from the later requests, falls through to a retry,
            // which reruns the whole job including the registration call.
            e.printStackTrace();
        }
        return Result.retry();
    }
}
