/*
 * Registers a scanned camera with the remote service from its QR string, records it locally and
 * then hands off to the naming screen. The background step posts the registration and reads the
 * new device id from result.vsData.id. It then queues rename, notification, timezone and
 * user-association calls on mTaskExecutor, upserts a device row and a camera row through the
 * content resolver, and waits for the camera SDK's device list. onPreExecute starts the progress
 * animation and mCancelRunner, and onPostExecute delegates to onCanceled, which handles both
 * outcomes: success offers the naming step, failure offers a retry or a full restart.
 */
package com.telvilix.fragments.cameras.kami;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.fragments.cameras.NameCameraStep;
import com.telvilix.fragments.cameras.ProvisionCameraStep;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.RemoteLogger;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.CameraStatusWorker;
import com.telvilix.workers.KamiSyncWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.syvolin.yicamerasdkcore.YiCameraSdk;

import java.util.TimeZone;

import org.json.JSONObject;

public class KamiProvisionCameraStep extends ProvisionCameraStep {

    /**
     * Fifth whitespace-separated field of the QR string; it is written as both the name and the
     * serial_number of the local camera row.
     */
    private String mUid;

    /**
     * Stores the scanned string under the "qrString" argument key, the same key the start-over
     * action puts on its Intent.
     */
    public static KamiProvisionCameraStep newInstance(String qrString) {
        Bundle args = new Bundle();
        args.putString("qrString", qrString);
        KamiProvisionCameraStep fragment = new KamiProvisionCameraStep();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This vendor gets no real brand check; it logs and goes straight to provisioning.
     */
    @Override
    protected void checkBrand() {
        RemoteLogger.getInstance().log(TAG, "Brand is correct.");
        attemptProvision();
    }

    @Override
    protected AsyncTask<Void, Boolean, Boolean> getProvisionTask() {
        return new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                RemoteLogger.getInstance().log(TAG, "Attempting to provision camera with registration string: " + mQrString);

                String response = CameraRequest.register(CameraVendor.KAMI, mQrString);

                // A null or empty reply is treated as failure without any parsing.
                if (TextUtils.isEmpty(response)) {
                    return false;
                }

                // A parse error or a missing "result" or "vsData" object throws into the catch
                // below, so the task reports false.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject result = json.getJSONObject("result");
                    final JSONObject vsData = result.getJSONObject("vsData");

                    // Unlike the getJSONObject calls above, optString does not throw when "id" is
                    // absent.
                    mDeviceId = vsData.optString("id");

                    // For example, "a b c d XYZ" splits into five fields and mUid becomes "XYZ".
                    // With fewer than five fields the index throws, and the task fails through the
                    // catch.
                    String[] split = mQrString.split("\\s+");
                    mUid = split[4];

                    // These executor jobs run independently and are not awaited, so their outcome
                    // never changes the task's return value.
                    mTaskExecutor.execute(() ->
                            AlulaRequest.renameDevice(mDeviceId, mSerial)
                    );

                    mTaskExecutor.execute(() ->
                            AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS)
                    );

                    // Doorbell hardware also gets a doorbell notice on top of the camera notice
                    // queued just above.
                    if (CameraUtils.isDoorbell(mHardwareId)) {
                        mTaskExecutor.execute(() ->
                                AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS)
                        );
                    }

                    NotificationStructureWorker.enqueueWork();

                    // One zone ID is sent to the camera, the remote device record and both local
                    // rows, so all of them agree.
                    final TimeZone tz = TimeZone.getDefault();

                    mTaskExecutor.execute(() -> {
                        CameraRequest.setTimezone(mDeviceId, tz.getID());
                        AlulaRequest.updateDeviceTimezone(mDeviceId, tz.getID());
                    });

                    ContentValues values = new ContentValues();
                    values.put("auto_cfg", 127);
                    values.put("program_id", 4096);
                    values.put("is_camera", true);
                    values.put("accessed", System.currentTimeMillis());
                    values.put("device_id", mDeviceId);
                    values.put("suspended", false);
                    values.put("timezone", tz.getID());
                    values.put("name", mSerial);

                    ContentResolver resolver = App.getInstance().getContentResolver();
                    // Update-then-insert: the update matches the row by the device id appended to
                    // the URI and returns the number of rows changed, and only when that is 0 is a
                    // new row inserted.
                    int updated = resolver.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

                    if (updated == 0) {
                        values.put("device_id", mDeviceId);
                        resolver.insert(DevicesTable.CONTENT_URI, values);
                    }

                    // The same ContentValues object is cleared and reused for the camera row,
                    // which is linked to the device through device_id_fkey.
                    values.clear();
                    values.put("alarm_sound_mode", 2);
                    values.put("device_id_fkey", mDeviceId);
                    values.put("accountId", "alula");
                    values.put("brand", "alder");
                    values.put("detect_enabled", 3);
                    values.put("detect_sensitivity", 3);
                    values.put("microphone", true);
                    values.put("ir_light", true);
                    values.put("alarm_sound_mode", 2);
                    values.put("hardware_id", mHardwareId);
                    values.put("name", mUid);
                    values.put("encrypted", 0);
                    values.put("key_code", mVerifyCode);
                    values.put("manuf", CameraVendor.KAMI.getValue());
                    values.put("online", true);
                    values.put("serial_number", mUid);
                    values.put("timezone_id", tz.getID());
                    values.put("time_format", 1);
                    values.put("chime_duration", 5);
                    values.put("chime_mode", 3);

                    // Same upsert pattern as the device row, now against the cameras table.
                    updated = resolver.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null);

                    if (updated == 0) {
                        values.put("device_id_fkey", mDeviceId);
                        resolver.insert(CamerasTable.CONTENT_URI, values);
                    }

                    // Blocks this background thread, not the UI thread, for 2000 ms before the
                    // association fetch is queued.
                    SystemClock.sleep(2000);

                    mTaskExecutor.execute(() -> {
                        try {
                            // Failures are printed and swallowed inside this job, so they cannot
                            // turn a success into a failure.
                            AlulaResponse.handleAssociations(resolver, AlulaRequest.getDeviceUsers(mDeviceId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    NotificationRetrievalWorker.enqueueWork();

                    // Blocks until the SDK returns its device list. If the call throws, the catch
                    // below makes the task return false, even though the rows above were already
                    // written.
                    YiCameraSdk.getDeviceList().blockingGet();

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            // Shared ending for both completion and cancellation, since onPostExecute forwards
            // here too; result true means provisioning succeeded.
            @Override
            protected void onCanceled(Boolean result) {
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
                Bundle bundle = new Bundle();

                bundle.putString("qrCode", mQrString);

                AccountUser user = AccountUser.getSelf();

                bundle.putString("dealerId", user.getDealerId());
                bundle.putString("userId", user.getApiUserId());

                // Stops the cancel runner and the animation and clears mProvisionTask, so that a
                // retry can build a fresh task.
                mCancelRunner.cancel();
                mAnimDrawable.stop();

                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }

                mProvisionTask = null;

                if (result) {
                    analytics.logEvent("camera_provisioning_success", bundle);

                    RemoteLogger.getInstance().log(TAG, "Camera provisioning was successful.");

                    mImageView.setImageResource(R.drawable.camera_success);

                    // The indefinite snackbar stays on screen until the user taps the next-step
                    // action, which opens the naming screen with the new device id, serial and
                    // hardware id.
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_complete, Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.next_step, v -> {
                        NameCameraStep fragment = NameCameraStep.newInstance(mDeviceId, mSerial, mHardwareId);

                        getParentFragmentManager().beginTransaction()
                                .replace(R.id.content_detail, fragment, "name_camera")
                                .addToBackStack("name_camera")
                                .commitAllowingStateLoss();
                    });

                    // These status and sync workers are queued only after a successful
                    // provisioning.
                    CameraStatusWorker.enqueueWork();
                    KamiSyncWorker.enqueueWork();
                } else {
                    bundle.putString("reason", "unknown");

                    analytics.logEvent("camera_provisioning_failed", bundle);

                    RemoteLogger.getInstance().log(TAG, "Camera provisioning failed for an unknown reason.");

                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed, Snackbar.LENGTH_INDEFINITE);

                    // While mRetryCount is below 2, each tap increments it and runs a new task on
                    // mTaskExecutor. Once it reaches 2, the action switches to starting over.
                    if (mRetryCount < 2) {
                        mSnackbar.setAction(R.string.retry, v -> {
                            mRetryCount++;
                            mProvisionTask = getProvisionTask();
                            mProvisionTask.execute(mTaskExecutor, true);
                        });
                    } else {
                        // Restarts the setup activity with the same QR string and finishes the
                        // current one, discarding this provisioning flow.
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
                // Arms mCancelRunner with 90000 before the work starts; onCanceled cancels it
                // again on either outcome.
                mCancelRunner.executeSingular(90000);

                mImageView.setImageResource(R.drawable.provision);

                // The cast needs R.drawable.provision to resolve to an AnimationDrawable; any
                // other drawable type would throw ClassCastException here.
                mAnimDrawable = (AnimationDrawable) mImageView.getDrawable();

                mAnimDrawable.start();

                mSnackbar = StyledSnackbar.make(mImageView, R.string.provisioning_camera, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }
        };
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets mUid early only when the QR string has at least five fields. A shorter string
        // leaves it unset here, and the background task then fails on the same split.
        String[] split = mQrString.split("\\s+");

        if (split.length >= 5) {
            mUid = split[4];
        }
    }
}
