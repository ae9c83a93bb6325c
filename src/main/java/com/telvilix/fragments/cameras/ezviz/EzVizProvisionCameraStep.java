/*
 * Registers a camera from a scanned registration string and drives the provisioning screen through
 * to a result. checkBrand either asks the user to pick a brand, which rebuilds the registration
 * string, or calls attemptProvision. The task from getProvisionTask then registers the camera,
 * sends setup requests on mTaskExecutor and writes the devices and cameras rows. It returns an
 * Integer code, and onCanceled maps that code to a snackbar action. The steps share inherited
 * fields such as mDeviceId, mHardwareId, mSerial, mQrString, mSnackbar and mRetryCount, which the
 * background work sets and the result handler and later screens read.
 */
package com.telvilix.fragments.cameras.ezviz;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.R;
import com.telvilix.activities.DealerInfoActivity;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.branding.Branding;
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
import com.telvilix.workers.CameraDetailsWorker;
import com.telvilix.workers.CameraStatusWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.bean.EZDeviceVersion;

import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class EzVizProvisionCameraStep extends ProvisionCameraStep {

    /**
     * Puts the raw registration string into the fragment arguments under the key "qrString".
     */
    public static EzVizProvisionCameraStep newInstance(String qrString) {
        Bundle args = new Bundle();
        args.putString("qrString", qrString);

        EzVizProvisionCameraStep f = new EzVizProvisionCameraStep();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void checkBrand() {
        // Both brand checks ignore case, so any other brand, including an empty or null mBrand,
        // sends the user to the picker instead of provisioning.
        if (!"alula".equalsIgnoreCase(mBrand) &&
                !"ezviz".equalsIgnoreCase(mBrand)) {
            showBrandPicker();
        } else {
            RemoteLogger.getInstance().log(TAG, "Brand is correct.");
            attemptProvision();
        }
    }

    @Override
    protected AsyncTask<Void, Boolean, Integer> getProvisionTask() {
        return new AsyncTask<Void, Boolean, Integer>() {

            @Override
            protected void onPreExecute() {
                // Starts mCancelRunner with 90000 ms (90 seconds). onCanceled cancels it on every
                // outcome, so it only matters while the task is still running.
                mCancelRunner.executeSingular(90000l);

                mImageView.setImageResource(R.drawable.provision);
                // The cast requires R.drawable.provision to be an animation-list drawable; any
                // other drawable type would throw here.
                mAnimDrawable = (AnimationDrawable)mImageView.getDrawable();
                mAnimDrawable.start();
                mSnackbar = StyledSnackbar.make(mImageView, R.string.provisioning_camera, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }

            @Override
            protected Integer doInBackground(Void... args) {
                RemoteLogger.getInstance().log(TAG, "Attempting to provision camera " +
                        "with registration string.");

                String result = CameraRequest.register(CameraVendor.EZVIZ, mQrString);
                // An empty or null response gives null, which onCanceled treats as a plain
                // failure.
                if (TextUtils.isEmpty(result)) {
                    return null;
                }

                try {
                    JSONObject resultObj = new JSONObject(result);
                    // A usable reply carries either "result" with "data" and "vsData" objects, or
                    // "error" with a "data" object holding "code", "internalCode" and
                    // "hardwareId".
                    JSONObject successObj = resultObj.optJSONObject("result");
                    if (successObj == null) {
                        JSONObject errorObj = resultObj.optJSONObject("error");
                        if (errorObj == null) {
                            return null;
                        }

                        successObj = errorObj.optJSONObject("data");
                        if (successObj == null) {
                            return null;
                        }

                        // A missing code gives -1. For example,
                        // {"code":400,"internalCode":"UNSUPPORTED_DEVICE"} returns -100, while
                        // {"code":20013} returns 20013 and shows the owned-by-another-user
                        // message.
                        int errorCode = successObj.optInt("code", -1);
                        if (errorCode == 400) {
                            String internalCode = successObj.optString("internalCode");
                            String hardwareId = successObj.optString("hardwareId");
                            if (!TextUtils.isEmpty(hardwareId)) {
                                // The hardware id is saved even on failure, so showBrandPicker can
                                // append it to the rebuilt string and the unsupported-model log
                                // can print it.
                                mHardwareId = hardwareId;
                            }

                            // Unsupported models are reported as -100
                            if (!TextUtils.isEmpty(internalCode) &&
                                    internalCode.equalsIgnoreCase("UNSUPPORTED_DEVICE")) {
                                errorCode = -100;
                            }
                        }
                        return errorCode;
                    }

                    // Success also requires a "data" object, although only "vsData" is read below.
                    if (successObj.optJSONObject("data") == null) {
                        return null;
                    }

                    JSONObject metaObj = successObj.optJSONObject("vsData");
                    if (metaObj == null) {
                        return null;
                    }

                    // Every later lambda reads mDeviceId when it runs, so the field must be set
                    // before any of them is submitted.
                    mDeviceId = metaObj.optString("id");
                    // These setup requests are not awaited and their results are not checked. They
                    // may still be running while the local rows below are written.
                    mTaskExecutor.execute(() -> {
                        CameraRequest.setTimezone(mDeviceId, TimeZone.getDefault().getID());
                        AlulaRequest.updateDeviceTimezone(mDeviceId, TimeZone.getDefault().getID());
                    });

                    mTaskExecutor.execute(() -> CameraRequest.setTimeFormat(mDeviceId,
                            1));
                    mTaskExecutor.execute(() -> {
                        CameraRequest.enableMicrophone(mDeviceId, true);
                        CameraRequest.enableIRLight(mDeviceId, true);
                    });
                    mTaskExecutor.execute(() -> AlulaRequest.renameDevice(mDeviceId, mSerial));
                    mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId,
                            PushNoticeType.CAMERAS));

                    // The hardware id is replaced by the one in vsData. It decides both the extra
                    // doorbell notification and which detection settings are applied below.
                    mHardwareId = metaObj.optString("hardwareId");
                    boolean isDoorbell = CameraUtils.isDoorbell(mHardwareId);
                    if (isDoorbell) {
                        mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId,
                                PushNoticeType.DOORBELLS));
                    }
                    NotificationStructureWorker.enqueueWork();

                    // The same ContentValues object is reused for the cameras row after clear(),
                    // so the device keys put here do not carry over.
                    ContentValues cv = new ContentValues();
                    cv.put("auto_cfg", 127);
                    cv.put("program_id", 0x1000);
                    cv.put("is_camera", true);
                    cv.put("accessed", System.currentTimeMillis());
                    cv.put("device_id", mDeviceId);
                    cv.put("suspended", false);
                    cv.put("timezone", TimeZone.getDefault().getID());
                    cv.put("name", mSerial);
                    // getActivity() is called on the background thread. If it fails with an
                    // exception, the outer catch turns that into a null result.
                    ContentResolver resolver = getActivity().getContentResolver();
                    Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
                    resolver.insert(uri, cv);

                    cv.clear();
                    cv.put("alarm_sound_mode", 2);
                    cv.put("device_id_fkey", mDeviceId);
                    // Falls back to "alula" when the vendor parameters have no accountId.
                    cv.put("accountId", CameraVendor.EZVIZ.getParameters()
                            .optString("accountId", "alula"));
                    cv.put("brand", metaObj.optString("brand"));
                    cv.put("channel_number", metaObj.optString("channelNo"));
                    cv.put("detect_enabled", true);
                    cv.put("detect_sensitivity", 3);
                    cv.put("microphone", true);
                    cv.put("ir_light", true);
                    cv.put("alarm_sound_mode", 2);
                    cv.put("hardware_id", mHardwareId);
                    cv.put("name", mSerial);
                    // This is true only when isEncrypt is exactly 1; a missing field reads as 0,
                    // which gives false.
                    cv.put("encrypted", metaObj.optInt("isEncrypt")==1);
                    cv.put("key_code", metaObj.optString("verificationCode"));
                    cv.put("manuf", CameraVendor.EZVIZ.getValue());
                    cv.put("online", true);
                    cv.put("serial_number", mSerial);
                    cv.put("timezone_id", TimeZone.getDefault().getID());
                    cv.put("time_format", 1);
                    cv.put("chime_duration", 5);
                    cv.put("chime_mode", 3);
                    cv.put("video_level", metaObj.optInt("videoLevel"));

                    // The doorbell checks are exclusive and run in order: isNewDoorbell first,
                    // then isAlulaCam, then every other doorbell. Each branch sends one setting to
                    // the camera and records the matching value locally.
                    if (isDoorbell) {
                        if (CameraUtils.isNewDoorbell(mHardwareId)) {
                            mTaskExecutor.execute(() -> CameraRequest.enablePersonDetection(mDeviceId,
                                    true));
                            cv.put("person_detect", true);
                        } else if (CameraUtils.isAlulaCam(mHardwareId)) {
                            mTaskExecutor.execute(() -> CameraRequest.adjustPirRange(mDeviceId,
                                    2));
                            cv.put("pir_range", 2);
                        } else {
                            // Builds a grid of three rows and four columns: the top row is all 0
                            // and the two lower rows are all 1. Only this grid is sent; locally, a
                            // three-value string is stored in detect_area.
                            JSONArray detectArea = new JSONArray();
                            JSONArray detectRow1 = new JSONArray();
                            detectRow1.put(0).put(0).put(0).put(0);
                            detectArea.put(detectRow1);
                            JSONArray detectRow2 = new JSONArray();
                            detectRow2.put(1).put(1).put(1).put(1);
                            detectArea.put(detectRow2);
                            JSONArray detectRow3 = new JSONArray();
                            detectRow3.put(1).put(1).put(1).put(1);
                            detectArea.put(detectRow3);
                            mTaskExecutor.execute(() ->
                                    CameraRequest.adjustRadialMotionDetectionArea(mDeviceId,
                                            detectArea));
                            cv.put("detect_area", "[0, 15, 15]");
                        }
                    } else {
                        // Non-doorbells get sensitivity 3. This matches the value already put at
                        // the detect_sensitivity key.
                        mTaskExecutor.execute(() -> CameraRequest.adjustMotionSensitivity(mDeviceId,
                                3));
                        cv.put("detect_sensitivity", 3);
                    }

                    boolean needsUpgrade = false;
                    // When the SDK returns null, needsUpgrade stays false and the firmware columns
                    // are left out of the row.
                    EZDeviceVersion info = EZGlobalSDK.getInstance().getDeviceVersion(mSerial);
                    if (info != null) {
                        needsUpgrade = info.getIsNeedUpgrade()>0;
                        cv.put("firmware_version", info.getCurrentVersion());
                        cv.put("update_available", needsUpgrade);
                    }

                    Uri cameraUri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId);
                    // Updates the camera row if it exists and inserts one only when zero rows
                    // matched, so provisioning the same device again does not add a duplicate.
                    if (resolver.update(cameraUri, cv, null, null) == 0) {
                        cv.put("device_id_fkey", mDeviceId);
                        resolver.insert(CamerasTable.CONTENT_URI, cv);
                    }

                    // Passes the upgrade flag to onProgressUpdate, which starts the firmware
                    // update only when the flag is true.
                    publishProgress(needsUpgrade);

                    Runnable runnable = () -> {
                        // Errors from fetching or storing the device's user associations are
                        // printed and swallowed, so they cannot escape into the executor.
                        try {
                            AlulaResponse.handleAssociations(resolver,
                                    AlulaRequest.getDeviceUsers(mDeviceId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                    mTaskExecutor.execute(runnable);

                    CameraDetailsWorker.enqueueWork();
                    NotificationRetrievalWorker.enqueueWork();

                    // The parameters are refreshed before the access token is read, so the SDK
                    // receives the token from the refreshed set.
                    CameraVendor.refreshParameters();
                    EZGlobalSDK.getInstance().setAccessToken(CameraVendor.EZVIZ.getParameters()
                            .optString("accessToken"));
                    return 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Boolean... params) {
                // Replaces the provisioning snackbar with the firmware message and sends the
                // update request. A false flag leaves the screen unchanged.
                if (params[0]) {
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_updating_firmware,
                            Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.show();

                    mTaskExecutor.execute(() -> CameraRequest.updateFirmware(mDeviceId));
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Normal completion goes through onCanceled, so finishing and cancelling share one
                // result handler.
                onCanceled(result);
            }

            @Override
            protected void onCanceled(Integer result) {
                // Every outcome builds the same analytics bundle; each failure branch except the
                // rate-limit branch adds its own reason before logging.
                FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
                String brand = CameraVendor.EZVIZ.getParameters().optString("accountId",
                        "alula");

                AccountUser self = AccountUser.getSelf();
                Bundle bundle = new Bundle();
                bundle.putString("accountId", brand);
                bundle.putString("qrCode", mSerial);
                bundle.putString("dealerId", self.getDealerId());
                bundle.putString("userId", self.getApiUserId());

                // This cleanup runs before the branch, so the timeout, animation and old snackbar
                // are cleared whatever the code is. Clearing mProvisionTask lets a retry set a new
                // task.
                mCancelRunner.cancel();
                mAnimDrawable.stop();
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }
                mProvisionTask = null;

                // Codes handled as a plain failure, including any code above 20029
                if (result == null || result == -1 ||
                        result == 20002 ||
                        result == 20003 ||
                        result == 20004 ||
                        result == 20005 ||
                        result == 20006 ||
                        result == 20009 ||
                        result == 20010 ||
                        result == 20011 ||
                        result == 20012 ||
                        result == 20014 ||
                        result == 20021 ||
                        result == 20023 ||
                        result > 20029) {
                    // The null check runs first, so null never reaches the unboxing comparisons in
                    // this or later branches. Branch order matters: 20030 lands here, but 20029
                    // reaches the success branch.
                    bundle.putString("reason", "failed: " + result);
                    analytics.logEvent("camera_provisioning_failed", bundle);

                    RemoteLogger.getInstance().log(TAG,
                            "Camera provisioning failed with code: " + result);
                    mImageView.setImageResource(R.drawable.failure_provision);
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed,
                            Snackbar.LENGTH_INDEFINITE);

                    // While mRetryCount is below 2 the action retries; after that it becomes start
                    // over. This bounds retries from this path.
                    if (mRetryCount < 2) {
                        mSnackbar.setAction(R.string.retry, view -> {
                            ++mRetryCount;
                            mProvisionTask = getProvisionTask();
                            // Each retry builds a fresh task, because the task that just finished
                            // is not run again.
                            mProvisionTask.execute(mTaskExecutor, true);
                        });
                    } else {
                        mSnackbar.setAction(R.string.wifi_config_startover, view -> {
                            // Restarts setup with the current mQrString, which may have been
                            // rebuilt by the brand picker, and closes this activity.
                            Intent i = new Intent(getActivity(), SetupCameraActivity.class);
                            i.putExtra("qrString", mQrString);
                            startActivity(i);
                            getActivity().finish();
                        });
                    }
                    mSnackbar.show();

                } else if (result == 20013 ||
                        result == 20018 ||
                        result == 20022) {
                    // These three codes mean the camera belongs to another account, so a retry is
                    // not offered and the user is pointed to the dealer.
                    bundle.putString("reason", "owned by another user");
                    analytics.logEvent("camera_provisioning_failed", bundle);

                    RemoteLogger.getInstance().log(TAG,
                            "Camera provisioning failed with code: " + result);
                    mImageView.setImageResource(R.drawable.failure_provision);
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.camera_provisioned_to_others,
                            Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.contact_dealer, view -> {
                        startActivity(new Intent(getActivity(), DealerInfoActivity.class));
                        getActivity().finish();
                    });
                    mSnackbar.show();

                } else if (result == 20007 ||
                        result == 20008 ||
                        result == 20017 ||
                        result == 20020 ||
                        result == 20024 ||
                        result == 20029 ||
                        result == 0) {
                    // Code 0 and the listed server codes are treated alike, so a camera that
                    // registers with any of them moves on to naming. This branch adds no reason to
                    // the bundle.
                    analytics.logEvent("camera_provisioning_success", bundle);

                    RemoteLogger.getInstance().log(TAG, "Camera provisioning was successful.");
                    mImageView.setImageResource(R.drawable.camera_success);
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_complete,
                            Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.next_step, view -> {
                        NameCameraStep fragment = NameCameraStep.newInstance(mDeviceId, mSerial,
                                mHardwareId);
                        // commitAllowingStateLoss lets the transaction commit even if the user
                        // taps after the activity's state has been saved.
                        getParentFragmentManager().beginTransaction()
                                .replace(R.id.content_detail, fragment, "name_camera")
                                .addToBackStack("name_camera")
                                .commitAllowingStateLoss();
                    });
                    mSnackbar.show();

                    // These workers are queued only on success, alongside the ones already queued
                    // from doInBackground.
                    CameraStatusWorker.enqueueWork();
                    CameraDetailsWorker.enqueueWork();
                } else if (result == 400) {
                    // Plain 400 codes reach this branch; codes where the internalCode marked an
                    // unsupported device were already turned into -100.
                    bundle.putString("reason", "invalid qr code");
                    analytics.logEvent("camera_provisioning_failed", bundle);

                    RemoteLogger.getInstance().log(TAG,
                            "Camera provisioning failed with code: " + result);
                    mImageView.setImageResource(R.drawable.failure_provision);
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed_invalid_qr,
                            Snackbar.LENGTH_INDEFINITE);
                    // Offers manual entry of the registration data in place of retrying the same
                    // scanned string.
                    mSnackbar.setAction(R.string.manual_entry, view -> showDataInputDialog());
                    mSnackbar.show();

                } else if (result == -100) {
                    String supportedCameras = null;
                    try {
                        // Reads the "url" field of the "supported_cameras" remote-config JSON. Any
                        // parse error or missing key leaves the value null.
                        String json = FirebaseRemoteConfig.getInstance().getString("supported_cameras");
                        JSONObject jsonObj = new JSONObject(json);
                        supportedCameras = jsonObj.getString("url");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or null value from remote config is replaced by the built-in
                    // default.
                    if (TextUtils.isEmpty(supportedCameras)) {
                        supportedCameras = "https://www.vendor.example/cameras";
                    }

                    RemoteLogger.getInstance().log(TAG, "This camera model is not supported: " +
                            mHardwareId);
                    showUnsupportedCamera(supportedCameras);
                } else if (result == 429) {
                    // Rate limited: retry is enabled only after 60 seconds
                    RemoteLogger.getInstance().log(TAG,
                            "Camera provisioning failed with code: " + result);
                    // Unlike the other failure branches, this one logs no analytics event and
                    // keeps the provisioning image.
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed_wait_60,
                            Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.setAction(R.string.retry, view -> {
                        ++mRetryCount;
                        mProvisionTask = getProvisionTask();
                        mProvisionTask.execute(mTaskExecutor, true);
                    });
                    // The retry action starts disabled. The delayed task enables it after 60000
                    // ms, but only if mSnackbar is still showing at that moment.
                    StyledSnackbar.getActionView(mSnackbar).setEnabled(false);
                    mImageView.postDelayed(() -> {
                        if (mSnackbar != null && mSnackbar.isShown()) {
                            StyledSnackbar.getActionView(mSnackbar).setEnabled(true);
                        }
                    }, 60000);
                    mSnackbar.show();
                } else {
                    // This branch catches every code not matched above, for example 20001 or 500.
                    // It offers the same retry or start-over choice as the first branch.
                    bundle.putString("reason", "unknown");
                    analytics.logEvent("camera_provisioning_failed", bundle);

                    RemoteLogger.getInstance().log(TAG,
                            "Camera provisioning failed for an unknown reason.");
                    mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed,
                            Snackbar.LENGTH_INDEFINITE);

                    if (mRetryCount < 2) {
                        mSnackbar.setAction(R.string.retry, view -> {
                            ++mRetryCount;
                            mProvisionTask = getProvisionTask();
                            mProvisionTask.execute(mTaskExecutor, true);
                        });
                    } else {
                        mSnackbar.setAction(R.string.wifi_config_startover, view -> {
                            Intent i = new Intent(getActivity(), SetupCameraActivity.class);
                            i.putExtra("qrString", mQrString);
                            startActivity(i);
                            getActivity().finish();
                        });
                    }
                    mSnackbar.show();
                }
            }
        };
    }

    /**
     * Shows a dialog that cannot be dismissed with Back or an outside tap; it ends only through OK
     * or Cancel.
     */
    private void showBrandPicker() {
        RemoteLogger.getInstance().log(TAG, "Brand is not correct. Asking user to choose.");

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_brand_picker,
                null);
        RadioGroup group = dialogView.findViewById(R.id.brand_group);
        // Any checked button enables OK. An id other than the two known buttons leaves mBrand as
        // it was.
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.brand_alula) {
                mBrand = "alula";
            } else if (checkedId == R.id.brand_ezviz) {
                mBrand = "ezviz";
            }
            RemoteLogger.getInstance().log(TAG, "User chose: " + mBrand);
            mButton.setEnabled(true);
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(R.string.select_camera_brand);
        builder.setView(dialogView);
        builder.setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {
            // Rebuilds the registration string from the brand, serial and verify code, separated
            // by carriage returns, and appends the hardware id only when one is known.
            mQrString = mBrand + "\r" + mSerial + "\r" + mVerifyCode;
            if (!TextUtils.isEmpty(mHardwareId)) {
                mQrString += "\r" + mHardwareId;
            }

            RemoteLogger.getInstance().log(TAG, "Registration string updated.");
            attemptProvision();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
            // Cancelling closes the whole activity instead of returning to the scan.
            getActivity().finish();
        });

        mAlert = builder.create();
        // mButton is fetched and disabled once the dialog is shown, which is before the user can
        // check a brand, so OK stays off until a choice is made.
        mAlert.setOnShowListener(dialogInterface -> {
            Branding.getInstance().applyBranding(mAlert);
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            mButton.setEnabled(false);
        });
        mAlert.show();
    }
}
