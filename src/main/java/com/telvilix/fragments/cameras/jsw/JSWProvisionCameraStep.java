/*
 * Provisions a JSW camera from a scanned QR string. A background task registers it with the cloud
 * and writes a device row and a camera row through the ContentResolver. It fires remote rename,
 * notification, timezone and association calls on mTaskExecutor without waiting for them, and
 * configures the camera over P2P once it reports a connection. onPreExecute shows a progress
 * animation and arms a 90 s cancel runner. onPostExecute hands the result to onCanceled, which
 * shows either success with a Next action to NameCameraStep or failure with up to two retries,
 * then a start-over action.
 */
package com.telvilix.fragments.cameras.jsw;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norromex.module.JswCameraFactory;
import com.norromex.module.JswP2PCamera;
import com.telvilix.R;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.cameras.NameCameraStep;
import com.telvilix.fragments.cameras.ProvisionCameraStep;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.listeners.SimpleJswResponseListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.CameraDetailsWorker;
import com.telvilix.workers.CameraStatusWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;

import java.util.TimeZone;

import org.json.JSONObject;

public class JSWProvisionCameraStep extends ProvisionCameraStep {
    /**
     * The same qrString key is passed again when SetupCameraActivity is restarted after repeated
     * failures.
     */
    public static JSWProvisionCameraStep newInstance(String qrString) {
        Bundle bundle = new Bundle();
        bundle.putString("qrString", qrString);
        JSWProvisionCameraStep instance = new JSWProvisionCameraStep();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void checkBrand() {
        RemoteLogger.getInstance().log(TAG, "Brand is correct.");
        attemptProvision();
    }

    @Override
    protected AsyncTask<Void, Boolean, Boolean> getProvisionTask() {
        return new AsyncTask<Void, Boolean, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... param) {
                RemoteLogger.getInstance().log(TAG, "Attempting to provision camera with registration string: " + mQrString);
                String response = CameraRequest.register(CameraVendor.JSW, mQrString);
                if (TextUtils.isEmpty(response)) {
                    return false;
                }
                try {
                    JSONObject body = new JSONObject(response);
                    // A missing result or vsData object throws and ends as false, while id and
                    // serverConfig are optional (optString gives "" when absent).
                    JSONObject vsData = body.getJSONObject("result").getJSONObject("vsData");
                    mDeviceId = vsData.optString("id");
                    JSONObject serverConfig = vsData.optJSONObject("serverConfig");

                    mTaskExecutor.execute(() -> {
                        AlulaRequest.renameDevice(mDeviceId, mSerial);
                        AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS);
                    });
                    // Doorbells get a DOORBELLS notification in addition to the CAMERAS one.
                    if (CameraUtils.isDoorbell(mSerial)) {
                        mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS));
                    }
                    NotificationStructureWorker.enqueueWork();
                    ContentValues deviceValues = new ContentValues();
                    deviceValues.put("auto_cfg", 127);
                    deviceValues.put("program_id", 4096);
                    deviceValues.put("is_camera", true);
                    deviceValues.put("accessed", System.currentTimeMillis());
                    deviceValues.put("device_id", mDeviceId);
                    deviceValues.put("suspended", false);
                    deviceValues.put("timezone", TimeZone.getDefault().getID());
                    deviceValues.put("name", mSerial);
                    ContentResolver cr = getActivity().getContentResolver();
                    // The device row is inserted at the devices URI with the device id appended.
                    cr.insert(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), deviceValues);
                    // The values are cleared so that no device column leaks into the camera row
                    // built next.
                    deviceValues.clear();
                    // One TimeZone is captured and reused for the remote calls, the timezone_id
                    // column and the P2P setTimezone call.
                    TimeZone tz = TimeZone.getDefault();
                    mTaskExecutor.execute(() -> {
                        CameraRequest.setTimezone(mDeviceId, tz.getID());
                        AlulaRequest.updateDeviceTimezone(mDeviceId, tz.getID());
                    });
                    mHardwareId = vsData.optString("hardwareId");

                    deviceValues.put("alarm_sound_mode", 2);
                    deviceValues.put("device_id_fkey", mDeviceId);
                    deviceValues.put("accountId", "alula");
                    deviceValues.put("brand", vsData.optString("brand"));
                    deviceValues.put("channel_number", vsData.optString("channelNo"));
                    deviceValues.put("detect_enabled", 3);
                    deviceValues.put("detect_sensitivity", 3);
                    deviceValues.put("microphone", true);
                    deviceValues.put("ir_light", true);
                    deviceValues.put("name", mSerial);
                    deviceValues.put("alarm_sound_mode", 2);
                    deviceValues.put("hardware_id", mHardwareId);
                    // True only when isEncrypt is 1; a missing field reads as 0 and gives false.
                    deviceValues.put("encrypted", vsData.optInt("isEncrypt") == 1);
                    deviceValues.put("key_code", vsData.optString("verificationCode"));
                    deviceValues.put("manuf", CameraVendor.JSW.getValue());
                    deviceValues.put("online", true);
                    deviceValues.put("serial_number", mSerial);
                    deviceValues.put("timezone_id", tz.getID());
                    deviceValues.put("time_format", 1);
                    deviceValues.put("chime_duration", 5);
                    deviceValues.put("chime_mode", 3);
                    deviceValues.put("video_level", vsData.optInt("videoLevel"));
                    deviceValues.put("firmware_version", "4.0.2.7");
                    // Now plus 600000 ms, i.e. ten minutes ahead.
                    deviceValues.put("update_done_time", System.currentTimeMillis() + 600000L);

                    // server_creds is stored as SQL NULL when vsData has no serverConfig,
                    // otherwise as the object's JSON text.
                    if (serverConfig == null) {
                        deviceValues.putNull("server_creds");
                    } else {
                        deviceValues.put("server_creds", serverConfig.toString());
                    }

                    // The camera comes from the factory by serial; it gets the shared
                    // JswResponseListener and a one-shot listener that applies the initial
                    // settings.
                    JswP2PCamera camera = JswCameraFactory.getInstance().getJswCamera(mSerial);
                    camera.addCameraListener(JswResponseListener.getInstance());
                    camera.addCameraListener(new SimpleJswResponseListener() {
                        @Override
                        public synchronized void onP2PDeviceStatus(String serial, int state) {
                            // 5009: the camera is connected over P2P.
                            if (state == 5009) {
                                camera.setTimezone(tz);
                                if (camera.isDoorbell()) {
                                    camera.setDoorbellChime(JswP2PCamera.DoorbellChime.NONE, 0);
                                }
                                camera.setMotionDetectionMode(JswP2PCamera.MotionMode.SOFTWARE);
                                camera.setPrivacyMode(false);
                                // The [DEVICEID] token in the template is replaced with the device
                                // id just registered.
                                String url = "https://camera-integrations.cloud.example/v1/manufacturers/jsw/devices/[DEVICEID]/firmware/latest"
                                        .replace("[DEVICEID]", mDeviceId);
                                camera.setFirmwareUpgradeUrl(url);

                                // A second update to the camera row clears update_available and
                                // again moves update_done_time ten minutes ahead of the moment of
                                // connection.
                                ContentValues values = new ContentValues();
                                values.put("update_available", false);
                                values.put("update_done_time", System.currentTimeMillis() + 600000L);
                                cr.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);
                                camera.removeCameraListener(this);
                            }
                        }
                    });

                    String fwVersion = CameraRequest.checkJSWFirmware(mDeviceId).getVersion();
                    // A non-empty version is stored both in the row and on the camera object.
                    if (!TextUtils.isEmpty(fwVersion)) {
                        deviceValues.put("server_fw_version", fwVersion);
                        camera.setServerVersion(fwVersion);
                    }

                    // The camera row is updated first, and a new row is inserted only when the
                    // update matched no row.
                    int updated = cr.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), deviceValues, null, null);
                    if (updated == 0) {
                        deviceValues.put("device_id_fkey", mDeviceId);
                        cr.insert(CamerasTable.CONTENT_URI, deviceValues);
                    }

                    SystemClock.sleep(2000);
                    // Association errors are only printed, so they do not turn a provisioning that
                    // otherwise worked into a failure.
                    mTaskExecutor.execute(() -> {
                        try {
                            AlulaResponse.handleAssociations(cr, AlulaRequest.getDeviceUsers(mDeviceId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    NotificationRetrievalWorker.enqueueWork();
                    // Connecting with the verify code is what later leads to the status callback
                    // above; the task then sleeps 5 s more, holding the background thread for at
                    // least 7 s in all.
                    camera.connect(mVerifyCode);

                    SystemClock.sleep(5000);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onCanceled(Boolean result) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle logMap = new Bundle();
                logMap.putString("qrCode", mQrString);
                AccountUser user = AccountUser.getSelf();
                logMap.putString("dealerId", user.getDealerId());
                logMap.putString("userId", user.getApiUserId());

                mCancelRunner.cancel();
                mAnimDrawable.stop();
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }
                mProvisionTask = null;
                if (result) {
                    mFirebaseAnalytics.logEvent("camera_provisioning_success", logMap);
                    RemoteLogger.getInstance().log(TAG, "Camera provisioning was successful.");
                    mImageView.setImageResource(R.drawable.camera_success);
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_complete, Snackbar.LENGTH_INDEFINITE);
                    // Next replaces content_detail with NameCameraStep under the back stack name
                    // name_camera, and commitAllowingStateLoss lets the commit go through even
                    // after state is saved.
                    mSnackbar.setAction(R.string.next_step, v -> {
                        NameCameraStep fragment = NameCameraStep.newInstance(mDeviceId, mSerial, mHardwareId);
                        getParentFragmentManager()
                                .beginTransaction()
                                .replace(R.id.content_detail, fragment, "name_camera")
                                .addToBackStack("name_camera")
                                .commitAllowingStateLoss();
                    });
                    CameraStatusWorker.enqueueWork();
                    CameraDetailsWorker.enqueueWork();
                } else {
                    logMap.putString("reason", "unknown");
                    mFirebaseAnalytics.logEvent("camera_provisioning_failed", logMap);
                    RemoteLogger.getInstance().log(TAG, "Camera provisioning failed for an unknown reason.");
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed, Snackbar.LENGTH_INDEFINITE);
                    // With mRetryCount at 0 the first failure offers retry and sets it to 1, a
                    // second failure offers retry and sets it to 2, and a third failure offers
                    // start over.
                    if (mRetryCount < 2) {
                        mSnackbar.setAction(R.string.retry, v -> {
                            mRetryCount++;
                            mProvisionTask = getProvisionTask();
                            // Each retry builds a fresh task through getProvisionTask and runs it
                            // on mTaskExecutor.
                            mProvisionTask.execute(mTaskExecutor, true);
                        });
                    } else {
                        // Start over relaunches SetupCameraActivity with the same QR string and
                        // finishes the current activity.
                        mSnackbar.setAction(R.string.wifi_config_startover, v -> {
                            Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
                            intent.putExtra("qrString", mQrString);
                            startActivity(intent);
                            getActivity().finish();
                        });
                    }
                }
                mSnackbar.show();
            }


            @Override
            protected void onPostExecute(Boolean result) {
                onCanceled(result);
            }

            @Override
            protected void onPreExecute() {
                // Arms mCancelRunner with 90000 ms (90 s); onCanceled cancels it whatever the
                // result.
                mCancelRunner.executeSingular(90000L);
                mImageView.setImageResource(R.drawable.provision);
                // The cast needs R.drawable.provision to be an AnimationDrawable, or a
                // ClassCastException is thrown before the snackbar appears.
                mAnimDrawable = (AnimationDrawable) mImageView.getDrawable();
                mAnimDrawable.start();
                mSnackbar = StyledSnackbar.make(mImageView, R.string.provisioning_camera, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        };
    }
}
