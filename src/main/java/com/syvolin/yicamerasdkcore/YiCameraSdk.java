package com.syvolin.yicamerasdkcore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvolin.alertui.AlertListActivity;
import com.syvolin.base.bean.CameraInfos;
import com.syvolin.base.util.PreferenceUtil;
import com.syvolin.bindcamera.AppVersionQRCodeScanActivity;
import com.syvolin.bindcamera.OpenDeviceBindFragment;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.player.PlayerActivity;
import com.syvolin.player.setting.CameraSettingBaseActivity;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import com.welrelin.AVIOCTRLDEFs;

import org.json.JSONObject;

import java.util.List;

import io.reactivex.Single;

/**
 * The kit's entry point: init once with the kit cloud's address and the account's token, then
 * fetch the cameras and open the kit's screens (setup, live view, alerts, settings).
 */
public class YiCameraSdk {
    /** Reported to mOnFragmentBackBtnListener when the bind (scan) page is left. */
    public static final int BIND_FRAGMENT = 1;

    public interface OnFragmentBackBtnListener {
        void OnFragmentBackBtn(int fragment);
    }

    public interface OnSettingsChangedListener {
        void onSettingsChanged(JSONObject settings);
    }

    public static OnFragmentBackBtnListener mOnFragmentBackBtnListener;
    public static OnSettingsChangedListener mSettingsChangedListener;

    private static Context sContext;
    private static boolean sShowDisclosure;

    /**
     * @param cloudUrl the kit cloud's address (a setting of the app)
     * @param token    the account's token for the kit cloud
     */
    public static void init(Context context, String cloudUrl, String token) {
        sContext = context.getApplicationContext();
        PreferenceUtil.init(sContext);
        AntsCameraManagerProxy.releaseAll();
        YiCameraSdkService.instance().configure(cloudUrl, token);
        DevicesManager.load(sContext);
    }

    static Context context() {
        if (sContext == null) throw new IllegalStateException("YiCameraSdk.init was not called");
        return sContext;
    }

    /** Whether a screen explains a permission before asking for it. */
    public static boolean getShowDisclosure() {
        return sShowDisclosure;
    }

    /**
     * Fetches the account's cameras from the cloud into DevicesManager. The fetch starts at once;
     * the Single answers with the list when it is done.
     */
    public static Single<List<DeviceInfo>> getDeviceList() {
        return YiCameraSdkService.eager(YiCameraSdkService.instance().getDeviceList().map(devices -> {
            DevicesManager.setDeviceList(devices);
            return devices;
        }));
    }

    /** Asks the camera for its state; fails when the camera is unknown or does not answer. */
    public static void getCameraInfo(Context context, String uid, YiCallback<CameraInfos> callback) {
        DeviceInfo device = DevicesManager.findDeviceByUID(uid);
        if (device == null) {
            callback.onFail(-1, "unknown camera " + uid);
            return;
        }
        AntsCamera camera = AntsCameraManagerProxy.getAntsCamera(context, device.toP2PDevice());
        camera.getCommandHelper().getDeviceInfo(new CameraCommandHelper.OnCommandResponse<AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp>() {
            @Override
            public void onResult(AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp info) {
                CameraInfos infos = new CameraInfos();
                infos.uid = uid;
                infos.cameraName = device.nickName;
                infos.timeZone = device.timeZone;
                infos.ip = device.localIp;
                infos.firmwareVersion = camera.getCameraInfo().firmwareVersion;
                infos.cameraOpen = info.close_camera == 0;
                infos.motionDetection = info.motion_detect == 1;
                infos.personDetection = info.human_detect == 1;
                infos.faceDetection = info.face_detect == 1;
                infos.nightMode = info.day_night_mode != 2;
                infos.alertSensitivity = info.alarm_sensitivity;
                infos.SDState = info.tfstat;
                callback.onSuccess(infos);
            }

            @Override
            public void onError(int errorCode) {
                callback.onFail(errorCode, "the camera did not answer");
            }
        });
    }

    private static void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context().startActivity(intent);
    }

    /** Opens the setup of the camera with this id (from its QR code); an empty id scans for one. */
    public static void startCameraSetupActivity(String did, OpenDeviceBindFragment.OnBindResultListener listener) {
        if (listener != null) OpenDeviceBindFragment.mOnBindResultListener = listener;
        start(new Intent(context(), AppVersionQRCodeScanActivity.class).putExtra("did", did));
    }

    public static void startCameraPlayerActivity(String uid, Bundle extras) {
        start(withExtras(new Intent(context(), PlayerActivity.class).putExtra("uid", uid), extras));
    }

    public static void startCameraAlertsActivity(String uid, Bundle extras) {
        start(withExtras(new Intent(context(), AlertListActivity.class).putExtra("uid", uid), extras));
    }

    public static void startDeviceSettingActivity(String uid, Bundle extras) {
        start(withExtras(new Intent(context(), CameraSettingBaseActivity.class).putExtra("uid", uid), extras));
    }

    private static Intent withExtras(Intent intent, Bundle extras) {
        if (extras != null) intent.putExtras(extras);
        return intent;
    }
}
