/*
 * Shows and edits the basic settings of one camera. It finds the device by the "uid" extra and
 * connects its camera, then wires each row's switch or click handler. It fills the rows from the
 * camera's device-info response, using the cached copy or querying the camera. Device info starts
 * the version chain: getNewVersion gets the current firmware, handleDeviceVersion shows it,
 * getHttpNewVersion asks the server for an update, and handleNewVersion shows the result. A
 * separate server request loads the time zone. Row taps go through onClick, which sends a camera
 * command via onSwitchChanged or opens a child screen answered in onActivityResult.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.welrelin.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoResp;
import com.uber.autodispose.AutoDispose;
import com.syvolin.base.bean.DeviceUpdateInfo;
import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.base.ui.SimpleDialogClickListener;
import com.syvolin.base.ui.SimpleDialogFragment;
import com.syvolin.base.util.PreferenceUtil;
import com.syvolin.base.view.LabelLayout;
import com.syvolin.base.view.zjSwitch;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.camera.sdk.CameraCommandHelper.OnCommandResponse;
import com.syvolin.log.AntsLog;
import com.syvolin.yicamerasdkcore.util.AntsUtil;
import com.syvolin.player.DirectionCtrlFragment;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.AppDataBase;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.RxBus;
import com.syvolin.yicamerasdkcore.YiCameraSdk;
import com.syvolin.yicamerasdkcore.YiCameraSdkService;
import com.syvolin.yicamerasdkcore.bean.FirmwareUpdateInfo;
import com.syvolin.yicamerasdkcore.bean.ServerDeviceInfo;
import com.syvolin.yicamerasdkcore.bean.ServerDevicePostInfo;
import com.syvolin.yicamerasdkcore.consts.ActivityResultConst;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;
import com.syvolin.yicamerasdkcore.util.DateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Receives both direct switch flips and row taps in onSwitchChanged. The rows register with
 * setOnClickListener(this), so onClick overrides a click handler that the base activity declares.
 */
public class CameraSettingBaseActivity extends SimpleBarRootActivity implements zjSwitch.OnSwitchChangedListener {
    private static final String TAG = "CameraSettingBaseActivity";

    /**
     * These keys go to showLoading and dismissLoading, so each request opens and closes its own
     * loading indicator. GET_VERSION_ID is shared by the camera version query and the server
     * firmware query, which run one after the other.
     */
    private static final int GET_DEVICEINFO_ID = 1;
    private static final int GET_VERSION_ID = 2;
    private static final int GET_TIMEZONE_ID = 3;
    private static final int GET_PRE_VERSION_ID = 4;

    /**
     * The two pan/tilt rows hold only local preferences, keyed by the DirectionCtrlFragment
     * constants plus uid; toggling them sends nothing to the camera.
     */
    private LabelLayout llYunTaiLeftAndRight;
    private LabelLayout llYunTaiTopAndBottom;
    private zjSwitch swYunTaiLeftAndRight;
    private zjSwitch swYunTaiTopAndBottom;

    private LabelLayout llReverse;
    private LabelLayout llLdcMode;
    private LabelLayout llLdcModeH20;
    private LabelLayout llNightVisionH21;
    private LabelLayout llResolution;
    private LabelLayout llTimeZone;
    private LabelLayout llMicVolume;
    private LabelLayout llTalkMode;
    private LabelLayout llDecodeType;
    private LabelLayout llNightVisionH18;
    private LabelLayout llLightSwitch;
    private LabelLayout llViewportTrace;
    private LabelLayout llCruiseSetting;
    private LabelLayout llVolumeSetting;
    private LabelLayout llMotionTrack;
    private LabelLayout llTemperatureUnit;

    private zjSwitch swLight;
    private zjSwitch swReverse;
    private zjSwitch swLdcMode;
    private zjSwitch swNightVisionH18;
    private zjSwitch swViewportTrace;
    private zjSwitch swMotionTrack;
    private zjSwitch swMicVolume;

    private TextView tvTalkMode;
    private TextView tvDecodeType;
    private TextView timeZoneText;
    private TextView resolutionText;

    /**
     * Set in onCreate from the uid extra. Several handlers write back into it: talk mode, time
     * zone, language, light and reverse flags.
     */
    private DeviceInfo mDevice;
    /**
     * The camera connection for mDevice. Its getCameraInfo() cache supplies device info, firmware
     * version and white-light status, and its command helper carries every setting change sent
     * from this screen.
     */
    private AntsCamera mAntsCamera;
    /**
     * Decides what a tap on the version row does: true opens the upgrade screen, false retries
     * getNewVersion. handleDeviceVersion and handleNewVersion both set it to true and may clear it
     * again.
     */
    private boolean isGetFirmwareVersionSucceed;
    private ServerDeviceInfo mServerDeviceInfo;
    private String uid;
    /**
     * Becomes true once the server returns non-null firmware info. handleNewVersion uses it to
     * choose between the new-version badge and the "latest already" text.
     */
    private boolean isGetDeviceUpdateInfoSuccess = false;
    /**
     * Filled in steps across the version chain: branch name, protocol, current, previous and new
     * versions, message, download path and silent-upgrade flag. It is then passed whole to the
     * upgrade screen as a parcelable extra.
     */
    private DeviceUpdateInfo mDeviceUpdateInfo = new DeviceUpdateInfo();
    /**
     * The last light-switch mode the camera reported. It is passed to the light-switch screens and
     * turned into subtitle text by setLightSwitch.
     */
    private int lightSwitch;
    /**
     * The last v2_hd_resolution from the camera. It is handed to the resolution screen as the
     * current selection.
     */
    private int resolution;

    /**
     * Day/night codes used with setDayNight and read back from day_night_mode. The H18 switch only
     * ever sends MODE_AUTO (switch on) or MODE_DAY (switch off); MODE_NIGHT appears only in the
     * H21 description text.
     */
    private static final int MODE_AUTO = 1;
    private static final int MODE_DAY = 2;
    private static final int MODE_NIGHT = 3;
    /**
     * Computed in handleNewVersion once the server check finishes, whether it succeeds or fails.
     * It stays false before that and is forwarded to the light-switch screen.
     */
    private boolean light_onoff_timerange;
    private byte decodeType;
    /**
     * The last day_night_mode the camera reported. The H18 switch handler resets the switch to
     * this value before sending a new mode.
     */
    private int dayNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_base_setting);
        setTitle(R.string.player_cameraSetting_title);

        // The device must already be registered under the uid extra. connect() is issued before
        // any command goes through getCommandHelper() below.
        uid = getIntent().getStringExtra("uid");
        mDevice = DevicesManager.findDeviceByUID(uid);
        mAntsCamera = AntsCameraManagerProxy.getAntsCamera(this, mDevice.toP2PDevice());
        mAntsCamera.connect();

        llYunTaiLeftAndRight = findView(R.id.llYunTaiLeftAndRight);
        swYunTaiLeftAndRight = (zjSwitch) llYunTaiLeftAndRight.getIndicatorView();
        // Restores the pan/tilt reversal switches from the preferences that onSwitchChanged writes
        // under the same key.
        swYunTaiLeftAndRight.setChecked(PreferenceUtil.getInstance().getBoolean(DirectionCtrlFragment.YUN_TAI_LEFT_AND_RIGHT + uid));
        swYunTaiLeftAndRight.setOnSwitchChangedListener(this);
        llYunTaiLeftAndRight.setOnClickListener(this);

        llYunTaiTopAndBottom = findView(R.id.llYunTaiTopAndBottom);
        swYunTaiTopAndBottom = (zjSwitch) llYunTaiTopAndBottom.getIndicatorView();
        swYunTaiTopAndBottom.setChecked(PreferenceUtil.getInstance().getBoolean(DirectionCtrlFragment.YUN_TAI_TOP_AND_BOTTOM + uid));
        swYunTaiTopAndBottom.setOnSwitchChangedListener(this);
        llYunTaiTopAndBottom.setOnClickListener(this);

        LabelLayout llLight = findView(R.id.llLight);
        swLight = (zjSwitch) llLight.getIndicatorView();
        swLight.setOnSwitchChangedListener(this);
        llLight.setOnClickListener(this);
        // Only hides the status-light row here. Its switch state is filled later by
        // handleDeviceInfo from close_light.
        if (!mDevice.statusLightSupport()) {
            llLight.setVisibility(View.GONE);
        }

        llReverse = findView(R.id.llReverse);
        swReverse = (zjSwitch) llReverse.getIndicatorView();
        swReverse.setOnSwitchChangedListener(this);
        llReverse.setOnClickListener(this);

        llLdcMode = findView(R.id.llLdcMode);
        swLdcMode = (zjSwitch) llLdcMode.getIndicatorView();
        swLdcMode.setOnSwitchChangedListener(this);
        llLdcMode.setOnClickListener(this);

        // The H20 LDC row and the H21 night-vision row have no switch; tapping either opens a
        // child screen.
        llLdcModeH20 = findView(R.id.llLdcModeH20);
        llLdcModeH20.setOnClickListener(this);

        llNightVisionH21 = findView(R.id.llNightVisionH21);
        llNightVisionH21.setOnClickListener(this);

        llNightVisionH18 = findView(R.id.llNightVisionH18);
        swNightVisionH18 = (zjSwitch) llNightVisionH18.getIndicatorView();
        swNightVisionH18.setOnSwitchChangedListener(this);
        llNightVisionH18.setOnClickListener(this);

        // The description view of the resolution row shows the label chosen by handleResolution.
        llResolution = findView(R.id.llResolution);
        resolutionText = (TextView) llResolution.getDescriptionView();
        llResolution.setOnClickListener(this);

        llTimeZone = findView(R.id.llTimeZone);
        timeZoneText = llTimeZone.getSubtitleView();
        llTimeZone.setOnClickListener(this);
        // The subtitle stays empty until the server time-zone reply reaches handleDeviceTimeZone.
        if (mDevice.timeZoneSupport()) {
            llTimeZone.setVisibility(View.VISIBLE);
        } else {
            llTimeZone.setVisibility(View.GONE);
        }

        llMicVolume = findView(R.id.llMicVolume);
        swMicVolume = (zjSwitch) llMicVolume.getIndicatorView();
        llMicVolume.setOnClickListener(this);
        swMicVolume.setOnSwitchChangedListener(this);

        llVolumeSetting = findView(R.id.llVolumeSetting);
        llVolumeSetting.setOnClickListener(this);

        llTalkMode = findView(R.id.llTalkMode);
        llTalkMode.setOnClickListener(this);
        tvTalkMode = (TextView) llTalkMode.getDescriptionView();

        llDecodeType = findView(R.id.llDecodeType);
        llDecodeType.setOnClickListener(this);
        tvDecodeType = (TextView) llDecodeType.getDescriptionView();

        llLightSwitch = findView(R.id.llLightSwitch);
        llLightSwitch.setOnClickListener(this);

        // Only forces the row visible. setViewVisible and handleDayNight can hide it again once
        // device info arrives.
        if (mDevice != null && !mDevice.isDeviceCM() && mDevice.lightSwitchSupport()) {
            llLightSwitch.setVisibility(View.VISIBLE);
        }

        llViewportTrace = findView(R.id.llViewportTrace);
        llViewportTrace.setOnClickListener(this);
        swViewportTrace = (zjSwitch) llViewportTrace.getIndicatorView();
        swViewportTrace.setOnSwitchChangedListener(this);

        llCruiseSetting = findView(R.id.llCruiseSetting);
        llCruiseSetting.setOnClickListener(this);

        llMotionTrack = findView(R.id.llMotionTrack);
        swMotionTrack = (zjSwitch) llMotionTrack.getIndicatorView();
        swMotionTrack.setOnSwitchChangedListener(this);
        llMotionTrack.setOnClickListener(this);

        // The viewport-trace row is shown only for Y31. handleDeviceInfo sets its switch from
        // v1_viewport_trace.
        if (mDevice.isDeviceY31()) {
            llViewportTrace.setVisibility(View.VISIBLE);
        }
        // The talk-mode label comes from the locally stored flag, not from the camera.
        // showTalkModeChangeDialog updates the flag and the label together.
        if (mDevice.isTalkMode){
            tvTalkMode.setText(R.string.cameraSetting_basic_audioMode_phone);
        }else{
            tvTalkMode.setText(R.string.cameraSetting_basic_audioMode_talkback);
        }

        llTemperatureUnit = findView(R.id.llTemperatureUnit);
        llTemperatureUnit.setOnClickListener(this);

        // The temperature-unit row is local only. Its label comes from a per-device preference
        // read by updateTemperatureUnit.
        if (mDevice.babyCamSupport()) {
            llTemperatureUnit.setVisibility(View.VISIBLE);
            updateTemperatureUnit();
        } else {
            llTemperatureUnit.setVisibility(View.GONE);
        }


        // When the connection already cached device info, the rows are filled at once and the
        // version chain starts at once. Otherwise both steps wait for the device-info query. If
        // the query fails, only a message is shown: rows that depend on device info keep their
        // layout state and no version check starts.
        if (mAntsCamera.getCameraInfo().deviceInfo != null) {
            handleDeviceInfo(mAntsCamera.getCameraInfo().deviceInfo);
            getNewVersion();
        } else {
            showLoading(GET_DEVICEINFO_ID);
            mAntsCamera.getCommandHelper().getDeviceInfo(new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                    dismissLoading(GET_DEVICEINFO_ID);
                    AntsLog.d(TAG, "get device info return success.");
                    handleDeviceInfo(value);
                    getNewVersion();
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading(GET_DEVICEINFO_ID);
                    AntsLog.d(TAG, "get device info return error:" + errorCode);
                    getHelper().showMessage(R.string.network_failed_connectCamera);
                }
            });
        }
        // The server time-zone request runs alongside the device-info path and does not wait for
        // it.
        getServerDeviceInfo();
    }

    /**
     * 获取设备时区信息
     */
    private void getServerDeviceInfo() {
        // The service takes a list of uids even though only this device's uid is sent. The reply
        // is a JSON object keyed by uid.
        showLoading(GET_TIMEZONE_ID);
        final List<String> uids = new LinkedList<>();
        uids.add(uid);
        // AutoDispose binds the subscription to the activity's scope provider. observeOn delivers
        // the reply on the main thread, because the callback updates views.
        YiCameraSdkService.instance().getDevicesInfo(uids).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(getScopeProvider()))
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement element) throws Exception {
                        dismissLoading(GET_TIMEZONE_ID);
                        if (element != null) {
                            ServerDeviceInfo serverDeviceInfo = new ServerDeviceInfo();
                            for (String tmpUID : uids) {
                                // The Gson element is serialized and reparsed as org.json so that
                                // ServerDeviceInfo.parse can read it. A uid absent from the reply
                                // is skipped, leaving serverDeviceInfo unparsed for it.
                                JSONObject info = new JSONObject(element.getAsJsonObject().toString()).optJSONObject(tmpUID);
                                if (info != null) {
                                    serverDeviceInfo.parse(tmpUID, info);
                                }
                            }
                            AntsLog.d("getServerDeviceInfo", "------- " + serverDeviceInfo.mAppParam.toString());
                            // Keeps the parsed info so a later time-zone change in
                            // onActivityResult can post the same app parameters back. Until this
                            // point mServerDeviceInfo is null, and time-zone results are ignored.
                            mServerDeviceInfo = serverDeviceInfo;
                            mDevice.timeZone = mServerDeviceInfo.mTimeZone;
                            mDevice.language = mServerDeviceInfo.mLanguage;
                            handleDeviceTimeZone(mServerDeviceInfo.mTimeZone);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the loading indicator closes. The time-zone text keeps
                        // its current value and mServerDeviceInfo stays null.
                        dismissLoading(GET_TIMEZONE_ID);
                    }
                });
    }

    private void updateTemperatureUnit() {
        // Reads the per-device unit preference, defaulting to 1. Values 0 and 1 pick the two unit
        // strings; any other stored value leaves the description empty.
        int type = PreferenceUtil.getInstance().getInt(mDevice.UID + "_TEMP_UNIT", 1);
        String unitStr = "";
        if (type == 0) {
            unitStr = getResources().getString(R.string.baby_camerasetting_temperatureunit_adjust_value1);
        } else if (type == 1) {
            unitStr = getResources().getString(R.string.baby_camerasetting_temperatureunit_adjust_value2);
        }
        ((TextView) llTemperatureUnit.getDescriptionView()).setText(unitStr);
    }

    @Override
    public void onClick(View v) {
        // Row taps call onSwitchChanged with the toggled value before flipping the switch. The
        // reverse row flips first, so doShowReverseDialog, which reads isChecked() itself, sees
        // the state being requested.
        if (v.getId() == R.id.llLight) {
            // The status light and the other switch rows below call onSwitchChanged with the
            // toggled value before flipping the switch. So the command is sent with the state the
            // user is asking for.
            this.onSwitchChanged(swLight, !swLight.isChecked());
            swLight.setChecked(!swLight.isChecked());
        } else if (v.getId() == R.id.llReverse) {
            swReverse.setChecked(!swReverse.isChecked());
            this.onSwitchChanged(swReverse, swReverse.isChecked());
        } else if (v.getId() == R.id.llLdcMode) {
            onSwitchChanged(swLdcMode, !swLdcMode.isChecked());
            swLdcMode.setChecked(!swLdcMode.isChecked());
        } else if (v.getId() == R.id.llLdcModeH20) {
            // Child screens get the uid and a flag requesting a PIN check. Screens started with
            // startActivity send no result back to this activity.
            Intent intent = new Intent();
            intent.setClass(this, CameraLdcPercentActivity.class);
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("is_need_pin_code", true);
            startActivity(intent);
        } else if (v.getId() == R.id.llNightVisionH21) {
            Intent intent = new Intent();
            intent.setClass(this, CameraInfraredSettingActivity.class);
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("is_need_pin_code", true);
            // Each request code used here is matched in onActivityResult.
            startActivityForResult(intent, ActivityResultConst.REQUEST_INFRARED);
        } else if (v.getId() == R.id.llNightVisionH18) {
            this.onSwitchChanged(swNightVisionH18, !swNightVisionH18.isChecked());
            swNightVisionH18.setChecked(!swNightVisionH18.isChecked());
        } else if (v.getId() == R.id.llResolution) {
            Intent intent = new Intent();
            intent.setClass(this, CameraResolutionActivity.class);
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("is_need_pin_code", true);
            intent.putExtra("ResolutionID", resolution);
            startActivityForResult(intent, ActivityResultConst.REQUEST_RESOLUTION);
        } else if (v.getId() == R.id.llMicVolume) {
            // The mic row does not flip the switch itself. onSwitchChanged sets it from the
            // camera's reply.
            this.onSwitchChanged(swMicVolume, !swMicVolume.isChecked());
        } else if (v.getId() == R.id.llVolumeSetting) {
            Intent intent = new Intent();
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("is_need_pin_code", true);
            intent.setClass(this, CameraVolumeSettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llTimeZone) {
            Intent intent = new Intent();
            intent.setClass(this, CameraTimeZoneActivity.class);
            intent.putExtra("uid", getIntent().getStringExtra("uid"));
            intent.putExtra("is_need_pin_code", true);
            startActivityForResult(intent, ActivityResultConst.REQUEST_TIMEZONE);
        } else if (v.getId() == R.id.llVersion) {
            // CM devices without OTA support stop here with a message, whatever the version state.
            if (mDevice.isDeviceCM() && !mDevice.isSupportOTA_update()) {
                getHelper().showMessage(R.string.cloud_deviceNotSupport);
                return;
            }
            // Copies the silent-upgrade flag into the update info. It also clears the cached
            // firmwareVersion, so the next getNewVersion asks the camera again instead of reusing
            // the old value.
            if (isGetFirmwareVersionSucceed) {
                AntsCamera mAntsCamera = this.mAntsCamera;
                if (mAntsCamera != null && mAntsCamera.getCameraInfo().deviceInfo != null) {
                    mDeviceUpdateInfo.nSilentUpgrade = mAntsCamera.getCameraInfo().deviceInfo.v2_silent_upgrade;
                    mAntsCamera.getCameraInfo().firmwareVersion = null;
                }

                Intent intent = new Intent();
                intent.putExtra("uid", getIntent().getStringExtra("uid"));
                intent.putExtra("is_need_pin_code", true);
                intent.setClass(this, CameraUpgradeActivity.class);
                intent.putExtra("CAMERA_UPDATE_INFO_PARCELABLE", mDeviceUpdateInfo);
                startActivity(intent);
            } else {
                // The version was not obtained, so a tap restarts the whole version chain.
                getNewVersion();
            }
        } else if (v.getId() == R.id.llTalkMode) {
            showTalkModeChangeDialog();
        } else if (v.getId() == R.id.llDecodeType) {

        } else if (v.getId() == R.id.llViewportTrace) {
            onSwitchChanged(swViewportTrace, !swViewportTrace.isChecked());
            swViewportTrace.setChecked(!swViewportTrace.isChecked());
        } else if (v.getId() == R.id.llCruiseSetting) {
            // Reuses this activity's own intent, so the cruise screen receives the same extras,
            // including uid.
            Intent intent = getIntent();
            intent.setClass(this, CruiseSettingActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.llMotionTrack) {
            // Motion tracking is not flipped here. setMotionTrackStatus sets the switch from the
            // command result or from the timelapse dialog.
            onSwitchChanged(swMotionTrack, !swMotionTrack.isChecked());
        } else if (v.getId() == R.id.llTemperatureUnit) {

        } else if (v.getId() == R.id.llLightSwitch) {
            Intent intent = new Intent();
            // Devices with light-switch night vision use the second light-switch screen. Both
            // screens get the current mode and answer under REQUEST_LIGHT_SWITCH.
            if (mDevice != null && mDevice.isSupportLightSwitchNightVision()) {
                intent.setClass(this, CameraLightSwitchActivity2.class);
            } else {
                intent.setClass(this, CameraLightSwitchActivity.class);
            }
            intent.putExtra("LightSwitch", lightSwitch);
            // The time-range option is offered only when the firmware check passed and the device
            // has no control panel. It is false until handleNewVersion has run.
            intent.putExtra("light_onoff_timerange", (light_onoff_timerange && null != mDevice && !mDevice.controlPanelSupport()));
            startActivityForResult(intent, ActivityResultConst.REQUEST_LIGHT_SWITCH);
        }else if (v.getId() == R.id.llYunTaiLeftAndRight) {
            this.onSwitchChanged(swYunTaiLeftAndRight, !swYunTaiLeftAndRight.isChecked());
            swYunTaiLeftAndRight.setChecked(!swYunTaiLeftAndRight.isChecked());
        }else if (v.getId() == R.id.llYunTaiTopAndBottom) {
            this.onSwitchChanged(swYunTaiTopAndBottom, !swYunTaiTopAndBottom.isChecked());
            swYunTaiTopAndBottom.setChecked(!swYunTaiTopAndBottom.isChecked());
        }
    }


    /**
     * Sends a light time length with the command for the device family: CM devices use
     * setLightTimeLength, all others the YiHome variant. Both callbacks only close the loading
     * indicator.
     */
    private void setWhiteLight(int result) {
        showLoading();
        if (mDevice != null && mDevice.isDeviceCM()) {
            mAntsCamera.getCommandHelper().setLightTimeLength(result, new OnCommandResponse<Integer>() {
                @Override
                public void onResult(Integer value) {
                    dismissLoading();
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                }
            });
        } else {
            mAntsCamera.getCommandHelper().setLightTimeLengthYiHome(result, new OnCommandResponse<Integer>() {
                @Override
                public void onResult(Integer value) {
                    dismissLoading();
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Reads the current light time length from the camera and opens the light-switch screen with
     * it. The screen also gets the mode and uid, and answers under
     * CAMERA_SETTING_WHITE_LIGHT_TIME.
     */
    private void getWhiteLight() {
        showLoading();
        mAntsCamera.getCommandHelper().getLightTimeLength(new OnCommandResponse<Integer>() {
            @Override
            public void onResult(Integer value) {
                dismissLoading();
                Intent intent = new Intent(CameraSettingBaseActivity.this, CameraLightSwitchActivity.class);
                intent.putExtra("result", value);
                intent.putExtra("LightSwitch", lightSwitch);
                intent.putExtra("uid", mDevice.UID);
                startActivityForResult(intent, ActivityResultConst.CAMERA_SETTING_WHITE_LIGHT_TIME);
            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();

            }
        });
    }

    /**
     * The dialog gets the current mode as 1 when isTalkMode is set and 0 otherwise. It also gets
     * the camera and device, so it can check conditions itself.
     */
    private void showTalkModeChangeDialog() {
        TalkModeDialogFragment.newInstance(mDevice.isTalkMode ? 1 : 0, mAntsCamera, mDevice, new TalkModeDialogFragment.TalkModeDialogClickListener() {
            @Override
            public void onDialogOkBtnClick(boolean isConversation) {
                // The posted event carries the old talk mode, because it is posted before
                // isTalkMode is reassigned.
                RxBus.getDefault().post(new TalkModeEvent(mDevice.isTalkMode));
                AntsLog.e("czc", "onDialogOkBtnClick---isConversation=" + isConversation);
                // The new flag is persisted through DevicesManager. The camera then gets audio
                // mode 2 for conversation or 1 for talkback. setAudioMode takes no callback, so
                // the label changes before the camera confirms.
                mDevice.isTalkMode = isConversation;
                DevicesManager.putDevice(mDevice);
                int talkMode;
                if (mDevice.isTalkMode) {
                    tvTalkMode.setText(R.string.cameraSetting_basic_audioMode_phone);
                    talkMode = 2;
                } else {
                    tvTalkMode.setText(R.string.cameraSetting_basic_audioMode_talkback);
                    talkMode = 1;
                }
                mAntsCamera.getCommandHelper().setAudioMode(talkMode);
            }

            @Override
            public void onDialogFailPhone() {
                // Called when the dialog cannot switch to phone mode. It only shows a battery
                // hint; neither button does anything.
                showBatteryTip();
            }
        }, true).show(getSupportFragmentManager());
    }

    private void showBatteryTip() {
        getHelper().showDialog(R.string.cameraSetting_basic_audio_hint_battery, new SimpleDialogClickListener() {
            @Override
            public void onDialogLeftBtnClick(SimpleDialogFragment fragment) {

            }

            @Override
            public void onDialogRightBtnClick(SimpleDialogFragment fragment) {

            }
        });
    }

    /**
     * Runs after the switch has already been flipped, so its state picks the on or off hint.
     * Cancel flips the switch back. OK sends that state to the camera and reports videoReverse to
     * the SDK listener on success; on failure the switch keeps the new state.
     */
    private void doShowReverseDialog() {
        int imageRolloverDialogMsg = swReverse.isChecked() ? R.string.cameraSetting_basic_imageRollover_hint_on
                : R.string.cameraSetting_basic_imageRollover_hint_off;
        getHelper().showDialog(imageRolloverDialogMsg, R.string.cancel, R.string.ok,
                new SimpleDialogClickListener() {
                    @Override
                    public void onDialogLeftBtnClick(SimpleDialogFragment fragment) {
                        swReverse.setChecked(!swReverse.isChecked());
                    }

                    @Override
                    public void onDialogRightBtnClick(SimpleDialogFragment fragment) {
                        swReverse.setChecked(swReverse.isChecked());
                        showLoading();
                        mAntsCamera.getCommandHelper().setReverse(swReverse.isChecked(), new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                            @Override
                            public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                                dismissLoading();
                                if (YiCameraSdk.mSettingsChangedListener != null) {
                                    YiCameraSdk.mSettingsChangedListener.onSettingsChanged(AntsUtil.buildSettingsObject(uid, "videoReverse", swReverse.isChecked()));
                                }
                                gotoMainActivity();
                            }

                            @Override
                            public void onError(int errorCode) {
                                dismissLoading();
                            }
                        });
                    }
                });
    }

    /**
     * The single dispatch point for direct switch flips and row taps; status is the requested
     * state. Some branches leave the switch as set and only send the command. Others set the
     * switch from the camera's reply or from a local rule.
     */
    @Override
    public void onSwitchChanged(zjSwitch view, final boolean status) {
        if (view == swLight) {
            // Light on/off does not update the switch from the reply: it keeps the requested state
            // even if the command fails. Only success notifies the SDK's settings listener with
            // the key ledLight.
            mAntsCamera.getCommandHelper().doOpenOrCloseLight(status, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                    if (YiCameraSdk.mSettingsChangedListener != null) {
                        YiCameraSdk.mSettingsChangedListener.onSettingsChanged(AntsUtil.buildSettingsObject(uid, "ledLight", status));
                    }
                }

                @Override
                public void onError(int errorCode) {

                }
            });
        } else if (view == swReverse) {
            // H21 devices confirm the flip in a dialog before sending. All other devices send it
            // at once and report videoReverse on success.
            if (mDevice.isDeviceH21()) {
                doShowReverseDialog();
            } else {
                mAntsCamera.getCommandHelper().setReverse(status, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                    @Override
                    public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                        if (YiCameraSdk.mSettingsChangedListener != null) {
                            YiCameraSdk.mSettingsChangedListener.onSettingsChanged(AntsUtil.buildSettingsObject(uid, "videoReverse", status));
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            }
        } else if (view == swLdcMode) {
            // LDC is sent as 1 for on and 0 for off with no callback. The switch keeps the state
            // the user chose.
            int ldcMode = status ? 1 : 0;
            mAntsCamera.getCommandHelper().setLdcMode(ldcMode, null);
        } else if (view == swMicVolume) {
            showLoading();
            // Sends 100 when turning on and 101 when turning off. The switch then follows the
            // reply: mic_mode 101 unchecks it and any other value checks it. On error the switch
            // is left as it was.
            mAntsCamera.getCommandHelper().setMicVolume(status ? 100 : 101, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                    dismissLoading();
                    swMicVolume.setChecked(value.mic_mode != 101);
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                }
            });
        } else if (view == swNightVisionH18) {
            // The switch first goes back to the last known camera mode, and handleDayNight moves
            // it once the camera confirms. Example: dayNight is 2 and the user turns it on; the
            // switch shows off until the reply reports 1. On error it stays at the old mode.
            setDayNightSwitchState(dayNight);
            showLoading();
            mAntsCamera.getCommandHelper().setDayNight(status ? MODE_AUTO : MODE_DAY, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                    dismissLoading();
                    handleDayNight(value);
                    if (YiCameraSdk.mSettingsChangedListener != null) {
                        YiCameraSdk.mSettingsChangedListener.onSettingsChanged(
                                AntsUtil.buildSettingsObject(uid, "nightMode", status ? MODE_AUTO : MODE_DAY));
                    }
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                }
            });
        } else if (view == swViewportTrace) {
            showLoading();
            // Sends 2 for on and 1 for off, matching handleDeviceInfo, which checks the switch
            // when v1_viewport_trace is 2. The reply is only logged; the switch keeps the
            // requested state.
            mAntsCamera.getCommandHelper().setViewportTrace(status ? 2 : 1, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                @Override
                public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                    dismissLoading();
                    AntsLog.d(TAG, " setViewportTrace: " + value.v1_viewport_trace);
                }

                @Override
                public void onError(int errorCode) {
                    dismissLoading();
                }
            });
        } else if (view == swMotionTrack) {
            setMotionTrackStatus(view, status);
        } else if (view == swYunTaiLeftAndRight) {
            // Pan/tilt reversal is only stored as a per-device preference. onCreate reads it back
            // under the same key.
            PreferenceUtil.getInstance().putBoolean(DirectionCtrlFragment.YUN_TAI_LEFT_AND_RIGHT + uid,status);
        } else if (view == swYunTaiTopAndBottom) {
            PreferenceUtil.getInstance().putBoolean(DirectionCtrlFragment.YUN_TAI_TOP_AND_BOTTOM + uid,status);
        }
    }

    /**
     * Turning tracking on is refused while device info reports a non-zero v1_lapse_left_time. The
     * dialog's button then sets the switch to the opposite of the requested state. Otherwise the
     * switch follows the command: the requested state on success, the opposite on error, with a
     * failure message.
     */
    private void setMotionTrackStatus(final zjSwitch view, final boolean status) {
        //开启，且延时摄影处于开启状态，不可用
        if (status && mAntsCamera != null && mAntsCamera.getCameraInfo() != null && mAntsCamera.getCameraInfo().deviceInfo != null
                && mAntsCamera.getCameraInfo().deviceInfo.v1_lapse_left_time != 0) {
            getHelper().showSingleButtonDialog(R.string.timelapse_hint_openLater, R.string.system_got, new SimpleDialogClickListener() {
                @Override
                public void onDialogLeftBtnClick(SimpleDialogFragment fragment) {

                }

                @Override
                public void onDialogRightBtnClick(SimpleDialogFragment fragment) {
                    view.setChecked(!status);
                }
            });

            return;
        }
        showLoading();
        mAntsCamera.getCommandHelper().setMotionTrackState(status, new OnCommandResponse<byte[]>() {
            @Override
            public void onResult(byte[] value) {
                dismissLoading();
                swMotionTrack.setChecked(status);
            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();
                swMotionTrack.setChecked(!status);
                getHelper().showMessage(R.string.set_failed);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A LightSwitch of -1 means the child screen returned no mode. The label shows the chosen
        // mode before the command, then the switch_light from the reply. On error the chosen label
        // stays while lightSwitch keeps its previous value.
        if (requestCode == ActivityResultConst.REQUEST_LIGHT_SWITCH && resultCode == RESULT_OK) {
            int result = data.getIntExtra("LightSwitch", -1);
            if (result != -1) {
                setLightSwitch(result);
                showLoading();
                mAntsCamera.getCommandHelper().setSwitchLight(result, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                    @Override
                    public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                        dismissLoading();
                        lightSwitch = value.switch_light;
                        setLightSwitch(lightSwitch);
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                    }
                });
            }
        } else if (requestCode == ActivityResultConst.CAMERA_SETTING_WHITE_LIGHT_TIME && resultCode == RESULT_OK) {
            // Same flow as REQUEST_LIGHT_SWITCH, then the returned time length goes through
            // setWhiteLight. It defaults to 0 when the extra is missing. Both commands are sent
            // back to back without waiting for each other.
            int result = data.getIntExtra("LightSwitch", -1);
            if (result != -1) {
                setLightSwitch(result);
                showLoading();
                mAntsCamera.getCommandHelper().setSwitchLight(result, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                    @Override
                    public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                        dismissLoading();
                        lightSwitch = value.switch_light;
                        setLightSwitch(lightSwitch);
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                    }
                });
            }
            setWhiteLight(data.getIntExtra("result", 0));
        } else if (requestCode == ActivityResultConst.REQUEST_TIMEZONE && resultCode == RESULT_OK && mServerDeviceInfo != null) {
            showLoading();
            final String timeZoneID = data.getStringExtra("TimeZoneID");
            final String timeZoneOffset = data.getStringExtra("TimeZoneOffset");
            final String timeZoneName = data.getStringExtra("TimeZoneName");
            // mServerDeviceInfo is changed before the request. So a failed post leaves it holding
            // the new zone, while mDevice and the label keep the old one.
            mServerDeviceInfo.mTimeZone = timeZoneID;
            mServerDeviceInfo.mLanguage = mDevice.language;
            ServerDevicePostInfo info = new ServerDevicePostInfo(uid,
                    mServerDeviceInfo.mTimeZone, mServerDeviceInfo.mLanguage, mServerDeviceInfo.mAppParam.toString());
            YiCameraSdkService.instance().setDevicesInfo(info).observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(getScopeProvider()))
                    .subscribe(new Consumer<JsonElement>() {
                        @Override
                        public void accept(JsonElement element) throws Exception {
                            dismissLoading();
                            // The label is built as in handleDeviceTimeZone, offset then name. The
                            // device is told to resync from the server, and the local database
                            // stores the new zone.
                            timeZoneText.setText(timeZoneOffset  + "," + timeZoneName);
                            mDevice.timeZone = timeZoneID;
                            mDevice.triggerCameraSyncFromServer(CameraSettingBaseActivity.this, uid);
                            AppDataBase.getInstance().updateTimeZone(mDevice.UID, mDevice.timeZone);
                            getHelper().showMessage(R.string.timezone_setting_success);

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dismissLoading();
                            getHelper().showMessage(R.string.timezone_setting_failure);
                        }
                    });
        } else if (requestCode == ActivityResultConst.REQUEST_RESOLUTION && resultCode == RESULT_OK) {
            // The label changes only through handleResolution on the camera's reply. A failed
            // command keeps the old label and resolution.
            int result = data.getIntExtra("ResolutionID", -1);
            if (result != -1) {
                showLoading();
                mAntsCamera.getCommandHelper().setResolutionHigh(result, new OnCommandResponse<SMsgAVIoctrlDeviceInfoResp>() {
                    @Override
                    public void onResult(SMsgAVIoctrlDeviceInfoResp value) {
                        dismissLoading();
                        handleResolution(value);
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                    }
                });
            }
        } else if (requestCode == ActivityResultConst.REQUEST_INFRARED && resultCode == RESULT_OK) {
            // Nothing is sent to the camera here. The returned mode is only shown and reported
            // through setInferadModeDes.
            int result = data.getIntExtra("InfraredID", -1);
            setInferadModeDes(result);
        }

    }

    private void gotoMainActivity() {
    }

    /**
     * Fills the branch name and protocol, then takes the current version from the camera cache
     * when present, or else queries the camera. In every case handleDeviceVersion runs; the server
     * update check runs only when a version was obtained.
     */
    private void getNewVersion() {
        // A stored firmware branch overrides the name that AntsUtil derives from the device and
        // its device info.
        mDeviceUpdateInfo.nSname = TextUtils.isEmpty(mDevice.firmwarebranch) ? AntsUtil.getSName(mDevice, mAntsCamera.getCameraInfo().deviceInfo) : mDevice.firmwarebranch;
        mDeviceUpdateInfo.nProtocol = AntsUtil.getProtocol();
        if (!TextUtils.isEmpty(mAntsCamera.getCameraInfo().firmwareVersion)) {
            mDeviceUpdateInfo.nCurrentVersion = mAntsCamera.getCameraInfo().firmwareVersion;
            handleDeviceVersion();
            getHttpNewVersion();
        } else {
            showLoading(GET_VERSION_ID);
            mAntsCamera.getCommandHelper().doGetCameraVersion(new OnCommandResponse<String>() {
                @Override
                public void onResult(String value) {
                    AntsLog.i(TAG, "doGetCameraVersion-onResult:" + value);
                    dismissLoading(GET_VERSION_ID);
                    mDeviceUpdateInfo.nCurrentVersion = value;
                    handleDeviceVersion();
                    getHttpNewVersion();
                }

                @Override
                public void onError(int errorCode) {
                    AntsLog.i(TAG, "doGetCameraVersion-onError:" + errorCode);
                    dismissLoading(GET_VERSION_ID);
                    // On error nCurrentVersion stays as it was. When that is empty,
                    // handleDeviceVersion clears the version flag and leaves the row without a
                    // click listener.
                    handleDeviceVersion();
                }
            });
        }
    }

    /**
     * Started only for H21 devices that report rollback support. The restorable version goes into
     * nPreVersion for the upgrade screen; on error it stays unset.
     */
    private void getPreVersion() {
        showLoading(GET_PRE_VERSION_ID);
        AntsLog.i(TAG, "getPreVersion IN:");
        mAntsCamera.getCommandHelper().getPreVersion(new OnCommandResponse<String>() {
            @Override
            public void onResult(String value) {
                AntsLog.i(TAG, "getPreVersion-onResult:" + value);
                mDeviceUpdateInfo.nPreVersion = value;
                dismissLoading(GET_PRE_VERSION_ID);
            }

            @Override
            public void onError(int errorCode) {
                AntsLog.i(TAG, "getPreVersion-onError =" +errorCode);
                dismissLoading(GET_PRE_VERSION_ID);
            }
        });
    }

    /**
     * Recomputes the branch name the same way as getNewVersion. A null reply or a failure still
     * runs handleNewVersion, which then clears the version flag.
     */
    private void getHttpNewVersion() {
        showLoading(GET_VERSION_ID);
        String sName = TextUtils.isEmpty(mDevice.firmwarebranch) ? AntsUtil.getSName(mDevice, mAntsCamera.getCameraInfo().deviceInfo) : mDevice.firmwarebranch;
        YiCameraSdkService.instance().getFirmware(mDevice.UID, sName, mDeviceUpdateInfo.nCurrentVersion, mDeviceUpdateInfo.nProtocol)
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(getScopeProvider())).subscribe(new Consumer<FirmwareUpdateInfo>() {
            @Override
            public void accept(FirmwareUpdateInfo info) throws Exception {
                dismissLoading(GET_VERSION_ID);
                if (info != null) {
                    isGetDeviceUpdateInfoSuccess = true;
                    mDeviceUpdateInfo.mNeedUpdate = info.needUpdate;
                    mDeviceUpdateInfo.mForceUpdate = info.forceUpdate;
                    mDeviceUpdateInfo.mNewVersion = info.version;
                    mDeviceUpdateInfo.mNewMessage = info.message;
                    mDeviceUpdateInfo.mDownloadPath = info.downloadPath;
                }
                handleNewVersion();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable t) throws Exception {
                dismissLoading(GET_VERSION_ID);
                AntsLog.d(TAG, "getNewestVersion-onFailure:" + t.getMessage());
                handleNewVersion();
            }
        });
    }


    /**
     * Applies one device-info response to the rows; a null response changes nothing. H21 devices
     * take the first branch and all others the second. Motion tracking, cruise and the
     * light-switch label are handled for both.
     */
    private void handleDeviceInfo(SMsgAVIoctrlDeviceInfoResp deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        setViewVisible(mDevice);

        // close_light equal to 1 unchecks the light switch, and reverse_mode equal to 0 unchecks
        // the reverse switch. The resulting states are copied into mDevice.
        swLight.setChecked(deviceInfo.close_light != 1);
        mDevice.isLightOn = swLight.isChecked();
        swReverse.setChecked(deviceInfo.reverse_mode != 0);
        mDevice.isReverse = swReverse.isChecked();

        AntsLog.d(TAG, "device interface_version:" + deviceInfo.interface_version + ", " +
                "isDeviceH21:" + mDevice.isDeviceH21());
        if (mDevice.isDeviceH21()) {
            if (!mDevice.doorbellSupport()){
                llLdcMode.setVisibility(View.VISIBLE);
                llReverse.setVisibility(View.VISIBLE);
            }
            llLdcModeH20.setVisibility(View.GONE);
            llResolution.setVisibility(View.VISIBLE);
            llNightVisionH21.setVisibility(View.VISIBLE);
            llVolumeSetting.setVisibility(View.VISIBLE);
            llNightVisionH18.setVisibility(View.GONE);

            AntsLog.d(TAG, "deviceInfo.v2_extend_video_talkmode=" + deviceInfo.v2_extend_video_talkmode);
            // On H21 the talk-mode row needs both v2_extend_video_talkmode and
            // v2_extend_micboost_set above 0; otherwise it keeps its layout visibility.
            if (deviceInfo.v2_extend_video_talkmode > 0 && deviceInfo.v2_extend_micboost_set > 0) {
                llTalkMode.setVisibility(View.VISIBLE);
            }

            swLdcMode.setChecked(deviceInfo.ldc_mode != 0);
            handleResolution(deviceInfo);
            handleDayNight(deviceInfo);
            // Rollback support marks the update info as recoverable and fetches the version to
            // fall back to.
            if(deviceInfo.v2_extend_version_rollback > 0) {
                mDeviceUpdateInfo.nSupportRecover = true;
                getPreVersion();
            }

        } else {
            // Example: a non-CM device with interface_version 2 shows the reverse row. A CM device
            // shows it only when imageReverseSupport is true.
            boolean isShowReverse = (!mDevice.isDeviceCM() && deviceInfo.interface_version >= 2) || mDevice.imageReverseSupport();
            if(isShowReverse){
                llReverse.setVisibility(View.VISIBLE);
            } else {
                llReverse.setVisibility(View.GONE);
            }
            boolean isShowWhiteLight = (! mDevice.isDeviceCM() && deviceInfo.interface_version >= 5)
                    || mDevice.isSupportNight_led();
            if(isShowWhiteLight){
                llNightVisionH18.setVisibility(View.VISIBLE);
                handleDayNight(deviceInfo);
            } else {
                llNightVisionH18.setVisibility(View.GONE);
            }

            if(mDevice.talkModeSupport()){
                llTalkMode.setVisibility(View.VISIBLE);
            }
            // Besides non-CM devices with LDC support, Y20 devices show the H20 LDC row unless
            // ldc_mode is 101.
            boolean isShowLdc = (!mDevice.isDeviceCM() && mDevice.ldcSupport()) || (mDevice.isDeviceY20() && deviceInfo.ldc_mode != 101);
            if(isShowLdc){
                if (!mDevice.doorbellSupport()){
                    llLdcModeH20.setVisibility(View.VISIBLE);
                }
            } else {
                llLdcModeH20.setVisibility(View.GONE);
            }
            //是否支持画面跟随
            if (mDevice.isDeviceY31()) {
                swViewportTrace.setChecked(deviceInfo.v1_viewport_trace == 2);
            }
            // Doorbells hide the reverse and H20 LDC rows regardless of the checks above, so this
            // step has to come after them.
            if(mDevice.doorbellSupport()){
                llReverse.setVisibility(View.GONE);
                llLdcModeH20.setVisibility(View.GONE);
            }
            if (mDevice.isDeviceCM() && mDevice.ldcSupport()) {
                llLdcMode.setVisibility(View.VISIBLE);
            } else {
                llLdcMode.setVisibility(View.GONE);
            }
            if (mDevice.isDeviceCM() && mDevice.isSupportNight_ledNew()) {
                llNightVisionH21.setVisibility(View.VISIBLE);
            } else {
                llNightVisionH21.setVisibility(View.GONE);
            }
            // Resolution and volume are H21-only rows, so every other device hides them.
            llResolution.setVisibility(View.GONE);
            llVolumeSetting.setVisibility(View.GONE);
        }
        if (mDevice.motionTrackSupport()) {
            llMotionTrack.setVisibility(View.VISIBLE);
            // The motion-track switch is set only when pan/tilt info is present; motionTrackState
            // 1 checks it.
            if (deviceInfo.pizInfo != null) {
                swMotionTrack.setChecked(deviceInfo.pizInfo.motionTrackState == 1);
            }
        } else {
            llMotionTrack.setVisibility(View.GONE);
        }
        if (mDevice.motionCruiseSupport()) {
            llCruiseSetting.setVisibility(View.VISIBLE);
        } else {
            llCruiseSetting.setVisibility(View.GONE);
        }


        // Stores the reported mode so the light-switch screens receive it, and shows it.
        lightSwitch = deviceInfo.switch_light;
        setLightSwitch(lightSwitch);
    }

    //设置灯光显示
    private void setLightSwitch (int result) {
        // Night-vision light-switch devices label only modes 3, 4 and 5; any other value leaves
        // the subtitle untouched. Other devices index R.array.array_light_switch: mode 1 shows the
        // array's second entry, and out-of-range values are ignored.
        if (mDevice != null && mDevice.isSupportLightSwitchNightVision()) {
            switch (result) {
                case 3:
                    llLightSwitch.getSubtitleView().setText(getString(R.string.settings_nightVisionWithWhiteLightOff));
                    break;
                case 4:
                    llLightSwitch.getSubtitleView().setText(getString(R.string.settings_nightVisionWithWhiteLightOn));
                    break;
                case 5:
                    llLightSwitch.getSubtitleView().setText(getString(R.string.settings_intelligentNightVision));
                    break;
            }
        } else {
            String[] lightSwitchOptions = getResources().getStringArray(R.array.array_light_switch);
            if (result >= 0 && result < lightSwitchOptions.length) {
                llLightSwitch.getSubtitleView().setText(lightSwitchOptions[result]);
            }
        }
    }

    /**
     * Sets the version flag up front, and also shows or hides the mic row from cached device info.
     * With no current version it clears the flag, empties the subtitle and returns before
     * registering the click listener. So the version row responds to taps only after a version was
     * obtained.
     */
    private void handleDeviceVersion() {
        LabelLayout version = findView(R.id.llVersion);
        TextView currentVersion = version.getSubtitleView();
        isGetFirmwareVersionSucceed = true;

        SMsgAVIoctrlDeviceInfoResp value = mAntsCamera.getCameraInfo().deviceInfo;
        if (value != null && mDevice != null && mDevice.isSupportMic()){
            llMicVolume.setVisibility(View.VISIBLE);
            swMicVolume.setChecked(value.mic_mode != 101);
        } else {
            llMicVolume.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mDeviceUpdateInfo.nCurrentVersion)) {
            isGetFirmwareVersionSucceed = false;
            if (mDevice.isDeviceH18()) {
                SMsgAVIoctrlDeviceInfoResp deviceInfo = mAntsCamera
                        .getCameraInfo().deviceInfo;
                if (deviceInfo != null && deviceInfo.hardware_version == 0) {
                    currentVersion.setText("");
                } else {
                    currentVersion.setText("");
                }
            } else {
                currentVersion.setText("");
            }
            return;
        }
        version.setOnClickListener(this);
        currentVersion.setText(String.format(getString(R.string.update_currentVersion02), mDeviceUpdateInfo.nCurrentVersion));
    }

    /**
     * Runs after every server check, success or failure. Without update info it clears the version
     * flag so the next tap retries, while the description still reads "latest already". Exceptions
     * are caught and printed, so a failure here does not interrupt the version chain.
     */
    private void handleNewVersion() {
        try {
            AntsLog.d(TAG, "handleNewVersion " + mDeviceUpdateInfo);
            LabelLayout version = findView(R.id.llVersion);
            final TextView newVersion = (TextView) version.getDescriptionView();
            isGetFirmwareVersionSucceed = true;

            if (isGetDeviceUpdateInfoSuccess) {
                if (mDeviceUpdateInfo.mNeedUpdate) {
                    newVersion.setText("");
                    newVersion.setBackgroundResource(R.drawable.ic_version_new);
                } else {
                    newVersion.setText(R.string.update_version_hint_latestAlready);
                }
            } else {
                isGetFirmwareVersionSucceed = false;
                newVersion.setText(R.string.update_version_hint_latestAlready);
            }
            // The time-range option needs both the firmware check against the device's minimum
            // version and the capability flag.
            light_onoff_timerange = isSupportVersion(mDeviceUpdateInfo.nCurrentVersion, mDevice.getLight_onoff_timerange()) && mDevice.isSupportonoff_timerange();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares only the second underscore-separated field, as strings, in lexicographic order.
     * Example: "x_0210" against "y_0205" compares "0210" with "0205" and returns true. Empty
     * inputs and strings without an underscore return false.
     */
    private boolean isSupportVersion(String currentVersion, String compareVersion) {
        boolean isSupport = false;
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(compareVersion)) {
            return isSupport;
        }

        String currentArrays[] = currentVersion.split("_");
        String compareArrays[] = compareVersion.split("_");
        if (currentArrays != null && currentArrays.length > 1 && compareArrays != null && compareArrays.length > 1) {
            if (currentArrays[1].compareTo(compareArrays[1]) >= 0) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * Returns the index of zoneStr in R.array.timezone_id, which also indexes timezone_name and
     * timezone_utc_offset, or -1 when it is not listed.
     */
    private int getDefinedTimeZoneOffset(String zoneStr) {
        String[] items = getResources().getStringArray(R.array.timezone_id);
        int offset = 0;
        for (offset = 0; offset < items.length; offset++) {
            if (zoneStr.equals(items[offset])) {
                break;
            }
        }
        if (offset >= items.length) {
            // can't find the time zone
            return -1;
        }

        return offset;
    }

    private void handleDeviceTimeZone(String deviceTimeZoneId) {
        if (!TextUtils.isEmpty(deviceTimeZoneId)) {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so the lookup uses
            // the normalised ID rather than the raw string.
            TimeZone deviceTimeZone = TimeZone.getTimeZone(deviceTimeZoneId);
            AntsLog.d(TAG, "handleDeviceTimeZone, mDevice.timeZone=" + deviceTimeZoneId);
            int nTimeZonePos = getDefinedTimeZoneOffset(deviceTimeZone.getID());
            AntsLog.d(TAG, "handleDeviceTimeZone, deviceTimeZone.getID()="
                    + deviceTimeZone.getID() + ", nTimeZonePos=" + nTimeZonePos);
            String showTimeZoneText = "";
            // Zones missing from the app's list fall back to the UTC offset text from DateUtil;
            // listed zones show "offset,name".
            if (nTimeZonePos < 0) {
                showTimeZoneText = DateUtil.getTimeZoneUTCOffset(deviceTimeZone
                        .getID());
                AntsLog.d(TAG, "nTimeZonePos < 0, showTimeZoneText="
                        + showTimeZoneText);
            } else {
                String[] timeZoneName = getResources().getStringArray(
                        R.array.timezone_name);
                String[] timeZoneOffset = getResources().getStringArray(
                        R.array.timezone_utc_offset);
                showTimeZoneText = timeZoneOffset[nTimeZonePos] + ","
                        + timeZoneName[nTimeZonePos];
                AntsLog.d(TAG, "nTimeZonePos >= 0, showTimeZoneText="
                        + showTimeZoneText);
            }
            timeZoneText.setText(showTimeZoneText);
        }
    }

    /**
     * Keeps the raw value for the resolution screen. 1, 2 and 3 pick their labels; any other value
     * keeps the previous text.
     */
    private void handleResolution(SMsgAVIoctrlDeviceInfoResp deviceInfo) {
        resolution = deviceInfo.v2_hd_resolution;
        if (deviceInfo.v2_hd_resolution == 1) {
            resolutionText.setText(R.string.resolution_high_title);
        } else if (deviceInfo.v2_hd_resolution == 2) {
            resolutionText.setText(R.string.resolution_super_title);
        } else if (deviceInfo.v2_hd_resolution == 3) {
            resolutionText.setText(R.string.resolution_super1080_title);
        }
    }

    /**
     * Only MODE_DAY turns the switch off; auto, night or any other value shows it on.
     */
    private void setDayNightSwitchState(int nDayNight) {
        if(nDayNight == MODE_DAY) {
            swNightVisionH18.setChecked(false);
        } else {
            swNightVisionH18.setChecked(true);
        }
        AntsLog.d(TAG, "setDayNightSwitchState nDayNight=" + nDayNight);
    }

    /**
     * Devices that can close night mode hide the light-switch row. Others update the H21
     * description only while that row is visible, which also reports nightMode to the SDK
     * listener.
     */
    private void handleDayNight(SMsgAVIoctrlDeviceInfoResp deviceInfo) {
        dayNight = deviceInfo.day_night_mode;
        setDayNightSwitchState(dayNight);
        AntsLog.d(TAG, "handleDayNight = "+dayNight);
        if(mDevice.isSupportCloseNightMode()){
            llLightSwitch.setVisibility(View.GONE);
        }else {
            if (llNightVisionH21.getVisibility() == View.VISIBLE) {
                setInferadModeDes(dayNight);
            }
        }
    }

    /**
     * 显示夜视模式并通知设置变化
     * @param curNightMode
     *    1/2/3 分别对应 auto/off/on
     */
    private void setInferadModeDes(int curNightMode) {
        TextView nightDetial = (TextView) llNightVisionH21.getDescriptionView();
        switch (curNightMode) {
            case MODE_AUTO:
                nightDetial.setText(getString(R.string.system_auto));
                break;
            case MODE_DAY:
                nightDetial.setText(getString(R.string.system_off));
                break;
            case MODE_NIGHT:
                nightDetial.setText(getString(R.string.system_on));
                break;
        }

        if (YiCameraSdk.mSettingsChangedListener != null) {
            YiCameraSdk.mSettingsChangedListener.onSettingsChanged(AntsUtil.buildSettingsObject(uid, "nightMode", curNightMode));
        }

    }

    /**
     * Decides whether the light-switch row is shown. With firmware at or above the given version,
     * the camera's white-light status decides; a cached -1 makes it query the camera instead. A
     * non-zero status shows the row unless it is 3, and 0 falls back to isSupportLightSwitch.
     * Older firmware uses the device flag alone. On CM devices the pan/tilt rows follow
     * isSupportMove_control.
     */
    public void setViewVisible(DeviceInfo info){

        // 新版本固件按白光灯状态决定是否显示灯光设置
        if (AntsUtil.isSupportVersion(info.currentVersion, "9.0.41.00_202103231000")) {
            if (mAntsCamera.getCameraInfo().whiteLightStatus == -1) {
                mAntsCamera.getCommandHelper().getLightTimeStatus(new CameraCommandHelper.OnCommandResponse<Integer>() {
                    @Override
                    public void onResult(Integer value) {
                        int status = value;
                        // As in the cached branch below, the row is also shown when light-switch
                        // night vision is supported.
                        boolean judge = status != 0 ? status != 3 : mDevice.isSupportLightSwitch();
                        judgeIsVisible(llLightSwitch, judge || mDevice.isSupportLightSwitchNightVision());
                    }

                    @Override
                    public void onError(int errorCode) {

                    }
                });
            } else {
                int whiteLightStatus = mAntsCamera.getCameraInfo().whiteLightStatus;
                // The same rule as the query callback, applied to the cached status.
                boolean judge = whiteLightStatus != 0 ? whiteLightStatus != 3 : mDevice.isSupportLightSwitch();
                judgeIsVisible(llLightSwitch, judge || mDevice.isSupportLightSwitchNightVision());
            }
        } else {
            judgeIsVisible(llLightSwitch, info.isSupportLightSwitch() || mDevice.isSupportLightSwitchNightVision());
        }

        if (info.isDeviceCM()) {
            judgeIsVisible(llYunTaiLeftAndRight, info.isSupportMove_control());
            judgeIsVisible(llYunTaiTopAndBottom, info.isSupportMove_control());
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows take no space in the settings list.
     */
    public void judgeIsVisible(View view, boolean isSupport) {
        if (isSupport) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);

        }
    }

    private boolean isShowTimeZone() {
        return true;
    }
}
