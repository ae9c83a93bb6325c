/*
 * Runs the provisioning step for a scanned camera: it registers the code with the backend,
 * configures the new device through the IoT SDK, and stores it locally. checkBrand goes straight
 * to attemptProvision, and getProvisionTask builds the background task that does the work. That
 * task first refreshes the SDK device list, waits, then registers and reads the new device id. It
 * then queues side requests, sets camera and hub options, writes the devices and cameras rows, and
 * refreshes the list again. Success and failure both end in onCanceled, which stops the progress
 * UI, logs analytics and offers the next step, a retry or a restart.
 */
package com.telvilix.fragments.cameras.eufy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler;
import com.galnolor.esiotkit.core.iotmodel.default_service.CameraSwitchService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionType;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoor;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeIndoorService;
import com.galnolor.esiotkit.core.iotmodel.default_service.MotionDetectionTypeService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationDoorbellService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationService;
import com.galnolor.esiotkit.core.iotmodel.default_service.NotificationType;
import com.galnolor.esiotkit.core.iotmodel.default_service.SystemTimeFormat;
import com.galnolor.esiotkit.core.iotmodel.default_service.TimeZoneService;
import com.google.android.material.snackbar.BaseTransientBottomBar;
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
import com.telvilix.workers.EufySyncWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EufyProvisionCameraStep extends ProvisionCameraStep {

  /**
   * Keeps the scanned code in the fragment arguments under "qrString", so the framework restores
   * it if the fragment is recreated.
   */
  public static EufyProvisionCameraStep newInstance(String qrString) {
    Bundle args = new Bundle();
    args.putString("qrString", qrString);
    EufyProvisionCameraStep fragment = new EufyProvisionCameraStep();
    fragment.setArguments(args);
    return fragment;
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
      protected void onPreExecute() {
        // Arms the cancel runner with 90000. onCanceled cancels it again on every outcome, success
        // or failure.
        mCancelRunner.executeSingular(90000);
        mImageView.setImageResource(R.drawable.provision);
        // The cast only works while R.drawable.provision is an animation-list; any other drawable
        // throws ClassCastException. onCanceled stops mAnimDrawable, so it has to be set here.
        mAnimDrawable = (AnimationDrawable) mImageView.getDrawable();
        mAnimDrawable.start();

        // The snackbar is indefinite, so it stays until onCanceled dismisses it.
        mSnackbar = StyledSnackbar.make(mImageView, R.string.provisioning_camera, BaseTransientBottomBar.LENGTH_INDEFINITE);
        mSnackbar.show();
      }

      protected Boolean doInBackground(final Void... args) {
        boolean result = true;
        RemoteLogger.getInstance().log(TAG, "Attempting to provision camera with registration string: " + mQrString);

        // The count is 1, and both the finish and the failure callbacks release it, so the wait
        // below ends on the first outcome.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // Asks the SDK for its device list before the later getDeviceBy(mSerial) lookup.
        ESIotManager.INSTANCE.deviceManager().fetchDeviceListBy(new ESIotDeviceFilter(), new ESIotDeviceHandler() {
          @Override
          public void onDeviceChanged(List<ESIotDevice> list) {
          }

          @Override
          public void onDeviceFinish() {
            countDownLatch.countDown();
          }

          @Override
          public void onDeviceFailed(int i, String s) {
            countDownLatch.countDown();
          }
        });

        try {
          // The await's timed-out result and any interruption are both ignored. The task goes on
          // after at most 10 seconds either way.
          countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (Exception e) {
          // who cares!
        }

        // A fixed pause on the background thread. Together with the wait above, registration can
        // start up to about 20 seconds in, inside the window armed in onPreExecute.
        SystemClock.sleep(10000);

        String resp = CameraRequest.register(CameraVendor.EUFY, mQrString);

        // TextUtils.isEmpty is true for both null and "", so no response and an empty response
        // both fail the attempt.
        if (TextUtils.isEmpty(resp)) {
          result = false;
        } else {
          try {
            // Expects the shape result.vsData.id. A missing result or vsData object throws
            // JSONException, which is caught below as a failure. A missing id gives "" from
            // optString and does not fail.
            JSONObject res = new JSONObject(resp);
            JSONObject obj = res.getJSONObject("result");

            obj = obj.getJSONObject("vsData");
            mDeviceId = obj.optString("id");

            // These requests run on the executor without being awaited, so their outcome never
            // changes the task's result. The lambdas read the mDeviceId field when they run.
            mTaskExecutor.execute(() -> AlulaRequest.renameDevice(mDeviceId, mSerial));
            mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.CAMERAS));

            // A doorbell gets a second notification registration and uses the doorbell
            // notification service below instead of the plain one.
            boolean isDoorbell = CameraUtils.isDoorbell(mHardwareId);

            if (isDoorbell) {
              mTaskExecutor.execute(() -> AlulaRequest.createNotification(mDeviceId, PushNoticeType.DOORBELLS));
            }

            NotificationStructureWorker.enqueueWork();

            TimeZone timeZone = TimeZone.getDefault();

            // If the serial is not in the SDK's list, every device and hub setting below is
            // skipped. Registration still counts as successful.
            ESIotDevice device = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mSerial);

            if (device != null) {
              MotionDetectionTypeService motionDetectionTypeService = (MotionDetectionTypeService) device
                  .getService("motion_detection_type");

              MotionDetectionTypeIndoorService motionDetectionTypeIndoorService = (MotionDetectionTypeIndoorService) device
                  .getService("motion_detection_type_indoor");

              // Only one motion setting is applied. The standard service wins when both exist. The
              // callbacks discard their results, so a rejected setting goes unnoticed.
              if (motionDetectionTypeService != null) {
                motionDetectionTypeService.setMotionDetectionType(MotionDetectionType.ALL_MOTION, () -> null, (esResult, map) -> null);
              } else if (motionDetectionTypeIndoorService != null) {
                motionDetectionTypeIndoorService.setMotionDetectionType(MotionDetectionTypeIndoor.HUMAN_AND_OTHER_MOTION,
                    () -> null, (esResult, map) -> null);
              }

              if (isDoorbell) {
                NotificationDoorbellService notificationDoorbellService = (NotificationDoorbellService) device
                    .getService("notification_status_doorbell");

                if (notificationDoorbellService != null) {
                  notificationDoorbellService.setNotificationType(NotificationType.INCLUDE_THUMBNAIL, () -> null, (esResult, map) -> null);
                }
              } else {
                NotificationService notificationService = (NotificationService) device.getService("notification_status");

                if (notificationService != null) {
                  notificationService.setNotificationType(NotificationType.INCLUDE_THUMBNAIL, () -> null, (esResult, map) -> null);
                }
              }

              CameraSwitchService cameraSwitchService = (CameraSwitchService) device.getService("camera_switch");

              if (cameraSwitchService != null) {
                cameraSwitchService.setCameraSwitch(true, () -> null, (esResult, map) -> null);
              }

              // The time zone and the 12-hour format go to the parent device found by getParentSn,
              // not to the camera itself.
              ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(device.getParentSn());

              if (hub != null) {
                TimeZoneService tzs = (TimeZoneService) hub.getService("time_zone");

                if (tzs != null) {
                  tzs.setTimeZone(timeZone.getID(), () -> null, (esResult, map) -> null);
                  tzs.setTimeFormat(SystemTimeFormat.TIME_SYSTEM_12, () -> null, (esResult, map) -> null);
                }
              }
            }

            // The same time-zone id is sent to both services in one queued task, after the SDK
            // settings above.
            mTaskExecutor.execute(() -> {
              CameraRequest.setTimezone(mDeviceId, timeZone.getID());
              AlulaRequest.updateDeviceTimezone(mDeviceId, timeZone.getID());
            });

            // These are the devices-table values, keyed by the registered id.
            ContentValues values = new ContentValues();
            values.put("auto_cfg", 0x7F);
            values.put("program_id", 0x1000);
            values.put("is_camera", true);
            values.put("accessed", System.currentTimeMillis());
            values.put("device_id", mDeviceId);
            values.put("suspended", false);
            values.put("timezone", timeZone.getID());
            values.put("name", mSerial);

            ContentResolver cr = App.getInstance().getContentResolver();
            // Update first, insert only when no row matched. On a first provisioning the update
            // returns 0 and a row is inserted; on a repeat the existing row is overwritten.
            if (cr.update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null) == 0) {
              values.put("device_id", mDeviceId);
              cr.insert(DevicesTable.CONTENT_URI, values);
            }

            // The same ContentValues object is reused for the cameras row, so it is cleared first.
            values.clear();
            values.put("alarm_sound_mode", 2);
            values.put("device_id_fkey", mDeviceId);
            values.put("accountId", "alula");
            values.put("brand", "eufy");
            values.put("detect_enabled", 0x03);
            values.put("detect_sensitivity", 0x03);
            values.put("microphone", true);
            values.put("ir_light", true);
            values.put("alarm_sound_mode", 0x02);
            values.put("hardware_id", mHardwareId);
            values.put("name", mSerial);
            values.put("encrypted", 0);
            values.put("key_code", mVerifyCode);
            values.put("manuf", CameraVendor.EUFY.getValue());
            values.put("online", true);
            values.put("serial_number", mSerial);
            values.put("timezone_id", timeZone.getID());
            values.put("time_format", 1);
            values.put("chime_duration", 5);
            values.put("chime_mode", 3);

            // Same update-or-insert pattern, keyed by the same device id path.
            if (cr.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, mDeviceId), values, null, null) == 0) {
              values.put("device_id_fkey", mDeviceId);
              cr.insert(CamerasTable.CONTENT_URI, values);
            }

            // Fetches the users linked to the device and stores the associations through the
            // resolver. Errors only print a stack trace and never affect the result.
            mTaskExecutor.execute(() -> {
              try {
                AlulaResponse.handleAssociations(cr, AlulaRequest.getDeviceUsers(mDeviceId));
              } catch (Exception e) {
                e.printStackTrace();
              }
            });

            NotificationRetrievalWorker.enqueueWork();

            // A second list refresh whose callbacks do nothing; the task does not wait for it.
            ESIotManager.INSTANCE.deviceManager().fetchDeviceListBy(new ESIotDeviceFilter(), new ESIotDeviceHandler() {
              @Override
              public void onDeviceChanged(List<ESIotDevice> list) {
              }

              @Override
              public void onDeviceFinish() {
              }

              @Override
              public void onDeviceFailed(int i, String s) {
              }
            });

            RemoteLogger.getInstance().log(TAG, "Camera provisioning was successful.");
          } catch (Exception e) {
            e.printStackTrace();
            result = false;
          }
        }

        return result;
      }

      // Normal completion is sent to onCanceled, so both paths share one cleanup and reporting
      // routine.
      protected void onPostExecute(Boolean result) {
        onCanceled(result);
      }

      @Override
      protected void onCanceled(Boolean result) {
        // Both outcome events carry the scanned code and the signed-in user's dealer and user ids.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(getActivity());
        Bundle data = new Bundle();
        data.putString("qrCode", mQrString);
        AccountUser self = AccountUser.getSelf();
        data.putString("dealerId", self.getDealerId());
        data.putString("userId", self.getApiUserId());

        mCancelRunner.cancel();
        mAnimDrawable.stop();

        if (mSnackbar != null) {
          mSnackbar.dismiss();
        }

        // Clearing the task reference lets the retry action below build and start a new task.
        mProvisionTask = null;

        if (result) {
          instance.logEvent("camera_provisioning_success", data);
          RemoteLogger.getInstance().log(TAG, "Camera provisioning was successful.");
          mImageView.setImageResource(R.drawable.camera_success);
          mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_complete, BaseTransientBottomBar.LENGTH_INDEFINITE);
          mSnackbar.setAction(R.string.next_step, v -> {
            // The naming step receives the registered id, serial and hardware id. The replace is
            // added to the back stack, so Back returns here.
            NameCameraStep fragment = NameCameraStep.newInstance(mDeviceId, mSerial, mHardwareId);
            getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.content_detail, fragment, "name_camera")
                .addToBackStack("name_camera")
                .commitAllowingStateLoss();
          });

          // Camera status and vendor sync work are queued only after a successful provisioning.
          CameraStatusWorker.enqueueWork();
          EufySyncWorker.enqueueWork();
        } else {
          data.putString("reason", "unknown");
          instance.logEvent("camera_provisioning_failed", data);
          RemoteLogger.getInstance().log(TAG, "Camera provisioning failed for an unknown reason.");
          mSnackbar = StyledSnackbar.make(mImageView, R.string.provision_camera_failed, BaseTransientBottomBar.LENGTH_INDEFINITE);

          // Retry is offered while mRetryCount is 0 or 1. The first failure retries at count 1 and
          // the second at count 2; the third failure offers only a restart, so there are at most
          // three attempts.
          if (mRetryCount < 2) {
            mSnackbar.setAction(R.string.retry, v -> {
              mRetryCount++;
              mProvisionTask = getProvisionTask();
              mProvisionTask.execute(mTaskExecutor, true);
            });
          } else {
            mSnackbar.setAction(R.string.wifi_config_startover, v -> {
              // Restarting reopens the setup activity with the same scanned code and finishes the
              // current one.
              Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
              intent.putExtra("qrString", mQrString);
              startActivity(intent);
              getActivity().finish();
            });
          }
        }

        mSnackbar.show();
      }
    };
  }
}
