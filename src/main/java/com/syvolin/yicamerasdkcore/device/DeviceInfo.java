/*
 * Holds one camera's identity, account, network and state fields, and answers which features that
 * camera supports. Devices whose model starts with "A" get most answers from abilityMap, which
 * this class only reads; some of those answers also depend on currentVersion through
 * AntsUtil.isSupportVersion. Other devices mostly read a DeviceFeatureInfo table, which getFeature
 * loads lazily from DeviceFeatureManager by model. Static helpers derive a model string from a UID
 * or a server model, and map a model to resource ids in the shared resourceMap, falling back to
 * config_default. Instances are equal by UID alone; updateDeviceInfo merges fields from another
 * instance with that UID, checkOnlineStatus and online() track reachability, and toP2PDevice
 * builds the descriptor the camera SDK connects with.
 */
package com.syvolin.yicamerasdkcore.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welrelin.AVIOCTRLDEFs;
import com.syvolin.base.bean.DeviceFeature;
import com.syvolin.base.bean.IDeviceInfo;
import com.syvolin.camera.sdk.AntsCameraTnp;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.camera.sdk.P2PDevice;
import com.syvolin.log.AntsLog;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.R;
import com.syvolin.yicamerasdkcore.bean.AbilityInfo;
import com.syvolin.yicamerasdkcore.consts.PlatformConst;
import com.syvolin.yicamerasdkcore.feature.DeviceFeatureInfo;
import com.syvolin.yicamerasdkcore.feature.DeviceFeatureManager;
import com.syvolin.yicamerasdkcore.util.AntsUtil;
import com.syvolin.yicamerasdkcore.util.FileUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serializable with a fixed serialVersionUID; the static resourceMap and defaultResource are class
 * state and never part of a serialized instance.
 */
public class DeviceInfo implements Serializable, Comparable<DeviceInfo>,IDeviceInfo {
    /**
     * RSSI_MAX and RSSI_MIN bound the range that getWifiSignalStrength maps linearly onto 0 to
     * 100: readings at or above -10 count as 100, and readings at or below -85 count as 0.
     */
    private static final int RSSI_MAX = -10;
    private static final int RSSI_MIN = -85;
    public static final String TAG = "DeviceInfo";
    private static final long serialVersionUID = 1;

    /**
     * Keys of each per-model map in resourceMap; addRes writes them and getResByKey reads them.
     */
    public static final String KEY_RES_NAME = "name";
    public static final String KEY_RES_THUMBNAIL = "thumbnail";
    public static final String KEY_RES_BLINK = "blink";
    public static final String KEY_RES_RESET = "reset";
    public static final String KEY_RES_CONFIGWIFI = "configwifi";
    public static final String KEY_RES_QRSCAN = "qrscan";
    public static final String KEY_RES_BINDING = "binding";
    public static final String KEY_RES_N10_SUBDEVICE = "n10_subdevice";
    public static final String KEY_RES_BIGIMAGE = "bigimage";

    public static final String BIND_TYPE_NORMAL = "0";
    public static final String BIND_TYPE_HUB = "1";
    public static final String BIND_TYPE_SUB = "2";
    public static final int BIND_NORMAL = 0;
    public static final int BIND_GATEWAY = 1;
    public static final int BIND_SENSOR = 2;
    public static final int BIND_GATEWAYCAMERA = 3;
    public static final int BATTERY_CHARGING = 1;

    public static final int DEVICE_STASTE_OFFLINE = 0;
    public static final int DEVICE_STASTE_ONLINE = 1;
    public static final int DEVICE_STASTE_WARN = 5;

    public static final String YUNYI_PREFIX = "yunyi.";
    public static final String YUNYI_MODEL1 = YUNYI_PREFIX + "camera.v1";
    public static final String YUNYI_MODEL2 = YUNYI_PREFIX + "camera.htwo1";
    public static final String YUNYI_MODEL_H19 = "h19";
    public static final String YUNYI_MODEL_H20 = "h20";
    public static final String YUNYI_MODEL_H30 = "h30";
    public static final String YUNYI_MODEL_Y10 = "y10";
    public static final String YUNYI_MODEL_Y20 = YUNYI_PREFIX + "camera.y20";
    public static final String YUNYI_MODEL_Y19 = "y19";
    public static final String YUNYI_MODEL_Y25 = "y25";
    public static final String YUNYI_MODEL_Y25GA = "y25ga";
    public static final String YUNYI_MODEL_Y26GA = "y26ga";
    public static final String YUNYI_MODEL_Y30 = "y30";
    public static final String YUNYI_MODEL_Y30GC = "y30gc";
    public static final String YUNYI_MODEL_Y30GA = "y30ga";
    public static final String YUNYI_MODEL_Y31 = "y31";
    public static final String YUNYI_MODEL_Y32 = "y32";
    public static final String YUNYI_MODEL_Y29GA = "y29ga";
    public static final String YUNYI_MODEL_H31 = "h31";
    public static final String YUNYI_MODEL_H32GA = "h32ga";
    public static final String YUNYI_MODEL_H52GA = "h52ga";
    public static final String YUNYI_MODEL_M20 = YUNYI_PREFIX + "camera.mj1";
    public static final String YUNYI_MODEL_N10 = "n10";
    public static final String YUNYI_MODEL_N20 = "n20";
    public static final String YUNYI_MODEL_N30 = "n30";
    public static final String YUNYI_MODEL_W10 = "w10";
    public static final String YUNYI_MODEL_Y501C = "y501c";
    public static final String YUNYI_MODEL_W102 = "w102";
    public static final String YUNYI_MODEL_Y20GA = "y20ga";
    public static final String YUNYI_MODEL_R30GB = "r30gb";
    public static final String YUNYI_MODEL_B621 = "b621";
    public static final String FALLBACK_VERSION = ".9";

    /**
     * Passed unchanged into the P2PDevice built by toP2PDevice; it stays -1 unless the full
     * constructor or a caller sets it.
     */
    public int type = -1;

    public static final String VERSION_PREFIX_QIGAN = "9"; // 麒赣系列
    public static final String VERSION_PREFIX_FUHAN = "5"; // 福瀚版本
    public static final String VERSION_PREFIX_ANKAI = "6"; // 安凯版本

    /**
     * Compared with shareType by isMyDevice and isOthers; a shareType other than these two values
     * makes both of them return false.
     */
    public static final int MINE = 0;
    public static final int OTHERS = 1;

    public boolean isNotTried;
    /**
     * Firmware version read by the version-gated checks such as isSupportAbnormal_voice,
     * isSupportTimedRecording, isSupportHuman_detect and disableUpgrade; a null or empty value
     * makes several of them fall back to the bare ability flag.
     */
    public String currentVersion;
    /**
     * Shared by every instance: it maps a model key to a map from the KEY_RES_* names to resource
     * ids, so an addRes call affects lookups for all devices.
     */
    public static HashMap<String, HashMap<String, Integer>> resourceMap = new HashMap<>();
    /**
     * Entry for config_default, used by getResByKey whenever a model or a key is missing; it is
     * assigned in the static block right after that entry is registered.
     */
    public static HashMap<String, Integer> defaultResource;
    static {
        // After the name, arguments follow the ten-argument addRes order: thumbnail, blink, reset,
        // configwifi, qrscan, binding, bigimage, then the sub-device image.
        addRes("config_default", R.string.system_name_homeCamera, R.drawable.choose_camera_type_g1, R.drawable.img_camera_front_glint_g1
                , R.drawable.camera_reset_g1, R.drawable.img_connection_wifi_g1,R.drawable.bind_scan_guide_card_device,R.drawable.img_bind_g1,R.drawable.img_g1_camera,R.drawable.choose_camera_type_g1);
        // Must come after the addRes call above; otherwise defaultResource would be null and every
        // fallback lookup in getResByKey would throw.
        defaultResource = resourceMap.get("config_default");

    }

    /**
     * Primary identity: equals, hashCode, the snapshot paths and the sub-device lookups all key on
     * UID. It starts as an empty string rather than null.
     */
    public String UID = "";
    public String UUID;
    public String nickName;
    public String DID;
    public String P2PID;
    public String showDid;
    public String description;
    public String viewAccount;
    public String viewPassword;
    public boolean online = true;
    /**
     * -1 means no recorded offline moment. checkOnlineStatus sets it when the device is reported
     * offline and resets it to -1 when the device is back, and getOfflineTime adds five minutes to
     * it.
     */
    public long lastOnlineTime = -1;
    public boolean isPublic;
    public boolean isPrivate;
    public boolean isShare;
    public boolean isMy = true;
    public boolean isLightOn = true;
    public boolean isLiveOn = true;
    public boolean isMotionDetect = false;
    public boolean isReverse = false;
    public boolean isMonitorOn = false;
    public int sdStatus;
    /**
     * tnpLicenseKey holds a colon-separated pair, which getTnpLicenseDeviceKey and
     * getTnpLicenseGroupKey split.
     */
    public String tnpServerString = "";
    public String tnpLicenseKey = "";
    public String timeZone;
    public String language;
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Drives nearly every isDeviceX check, the resource lookup and the lazy feature-table load; it
     * reads "default" until it is set.
     */
    public String model = "default";
    /**
     * A non-empty sName makes isSpecialDevice true; for A-prefixed models, sName() overwrites this
     * field with the feature table's firmware branch.
     */
    public String sName = "";
    public String localIp = "";
    public String mac = "";
    public String ssid = "";
    /**
     * rssi and signalQuality feed getWifiSignalStrength, where a signalQuality that parses to
     * 1..100 takes precedence over rssi.
     */
    public int rssi = 0;
    public String signalQuality = "";
    public String battery = "0";
    public String battery_chg = "0";
    public boolean isVerifyCode = false;
    public boolean isMediaEncrypted = true;
    public int isSetPincode;
    public String productId;
    public String pinCode = "";
    /**
     * When parentDid is non-empty and DevicesManager knows that device, online() also requires the
     * parent to be online.
     */
    public String parentDid;
    public String parentModel;
    /**
     * Comma-separated UIDs of child devices, resolved by getSubDeviceList and getSubDeviceList2;
     * both constructors set it to an empty string.
     */
    public String subDeviceUids;
    public int inloss = -1;
    public int outloss = -1;
    public boolean isUtc = false;
    public int shareCount;
    public int shareType;
    public String fromUser;
    public boolean hasFreeTrialActivated = true;
    public int accessRight;
    public int accessCount;
    public int lastAccessTime;
    public int sharedTime;
    public int sharedBy;
    public boolean isGroupBindable = false;
    public int state;
    public long state_time;
    public int state_type;
    /**
     * Selects the text returned by getSensorState.
     */
    public int state_subtype;
    public int queryingState;
    public boolean tempSupportScene;
    public boolean isSupportScene;
    public boolean isTalkMode = false;
    public boolean isSupportSmartService = false;
    public int frameRate;
    public int resolution;
    public int maxVideoActiveDays;
    public boolean isAlertOn;
    public int cloudServiceType;
    public int cloudOrderType;
    public long cloudStartTime;
    public long cloudEndTime;
    /**
     * Cached feature table. isSupportFeature reads this field directly, but the other methods go
     * through getFeature, which loads the table on first use.
     */
    public DeviceFeatureInfo feature;
    public long lastSnapTimeMillis;
    public boolean wakeup;
    /**
     * Ability entries keyed by name and sized to the number of PlatformConst.Abilities values.
     * Most isSupportX checks treat a missing key as unsupported.
     */
    public Map<String, AbilityInfo> abilityMap = new HashMap<>(PlatformConst.Abilities.values().length);
    public String firmwarebranch;
    /**
     * Used by getSubDeviceList2, which fills the new instance through updateDeviceInfo; wakeup
     * starts false and the sub-device list starts empty.
     */
    public DeviceInfo() {
        wakeup = false;
        subDeviceUids = "";
    }

    public DeviceInfo(String uuid, String nickName, String uid, String did, String p2pId, String showDid, String description,
            String viewAccount, String viewPassword, boolean isPrivate, boolean isPublic, boolean isShare, boolean isMy,
            int type, String tnpServerString, String tnpLicenseKey, double latitude, double longitude, String model,
            String sName, String localIp, String productId, String mac, String parentDid, String parentModel,
            boolean isMediaEncrypted, boolean isVerifyCode, int isSetPincode, String timeZone, String language,
            int shareType, int shareCount, String fromUser, boolean isUtc, int accessRight, int accessCount,
            int sharedBy, int sharedTime, int lastAccessTime, boolean isGroupBindable, boolean wakeup) {
        // Every argument is copied to its field, while online is forced true and lastOnlineTime
        // -1. Fields not in the list keep their defaults, so feature starts unloaded and
        // abilityMap starts empty.
        this.subDeviceUids = "";
        this.UUID = uuid;
        this.nickName = nickName;
        this.UID = uid;
        this.DID = did;
        this.P2PID = p2pId;
        this.showDid = showDid;
        this.description = description;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
        this.online = true;
        this.lastOnlineTime = -1;
        this.isPublic = isPublic;
        this.isPrivate = isPrivate;
        this.isShare = isShare;
        this.isMy = isMy;
        this.type = type;
        this.tnpServerString = tnpServerString;
        this.tnpLicenseKey = tnpLicenseKey;
        this.latitude = latitude;
        this.longitude = longitude;
        this.model = model;
        this.sName = sName;
        this.localIp = localIp;
        this.productId = productId;
        this.mac = mac;
        this.parentDid = parentDid;
        this.parentModel = parentModel;
        this.isMediaEncrypted = isMediaEncrypted;
        this.isVerifyCode = isVerifyCode;
        this.isSetPincode = isSetPincode;
        this.timeZone = timeZone;
        this.language = language;
        this.shareType = shareType;
        this.shareCount = shareCount;
        this.fromUser = fromUser;
        this.isUtc = isUtc;
        this.accessRight = accessRight;
        this.accessCount = accessCount;
        this.sharedBy = sharedBy;
        this.sharedTime = sharedTime;
        this.lastAccessTime = lastAccessTime;
        this.isGroupBindable = isGroupBindable;
        this.wakeup = wakeup;
    }

    /**
     * Asks the camera, reached through the connection built from toP2PDevice(), for its online
     * status. The manager must return an AntsCameraTnp or the cast throws. In the offline branch
     * the fields are updated before the callback runs; in the online branch the callback runs
     * first, so a callback that reads online there still sees the old value.
     */
    public void checkOnlineStatus(Context context, OnlineStatusCallback callback) {
        ((AntsCameraTnp) AntsCameraManagerProxy.getAntsCamera(context, toP2PDevice())).getCommandHelper()
                .getOnlineStatus(new CameraCommandHelper.OnCommandResponse<AVIOCTRLDEFs.SMsgAVIoctrlOnlineStatusResp>() {
            @Override
            public void onResult(AVIOCTRLDEFs.SMsgAVIoctrlOnlineStatusResp resp) {
                // Only 0 means offline; any other value counts as online.
                if (resp.online == 0) {
                    // keep the first offline timestamp once the device is known to be offline
                    if (online || lastOnlineTime <= 0) {
                        online = false;
                        // The reported time is multiplied by 1000 before it is stored, so the
                        // five-minute offset that getOfflineTime adds is in the same unit.
                        lastOnlineTime = resp.lastOnlineTime * 1000;
                    }
                    callback.onlineStatus(false);
                } else {
                    callback.onlineStatus(true);
                    online = true;
                    lastOnlineTime = -1;
                }
            }

            @Override
            public void onError(int errorCode) {
                // A failure is reported as offline without touching online or lastOnlineTime, so
                // the stored state still reflects the last successful reply.
                Log.e(TAG, "get online status failed reason: " + errorCode);
                callback.onlineStatus(false);
            }
        });
    }

    /**
     * Resolves a DeviceFeature in two stages. For non-A models whose feature table is already
     * cached, the DeviceFeatureInfo field named exactly like the enum constant decides, 1 meaning
     * supported, and that answer returns at once even when it is 0. Otherwise, or when no such
     * field exists, the chain below maps the feature to a check, and any unlisted feature returns
     * false. Because this.feature is read directly, calling this before getFeature has run skips
     * the first stage.
     */
    @Override
    public boolean isSupportFeature(DeviceFeature feature) {
        // non-IoT devices read the flag from their feature table by field name
        if (!isDeviceCM()) {
            DeviceFeatureInfo featureInfo = this.feature;
            if (featureInfo != null) {
                try {
                    // The lookup uses feature.name(), so renaming an enum constant or a
                    // DeviceFeatureInfo field quietly sends the query to the chain below.
                    Field field = featureInfo.getClass().getDeclaredField(feature.name());
                    if (field != null) {
                        field.setAccessible(true);
                        return field.getInt(this.feature) == 1;
                    }
                } catch (NoSuchFieldException e) {
                    // A missing field is only printed; control falls through to the mapping chain
                    // instead of returning false.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cloud support is the inverse of the SIM_4G ability, so a device that reports SIM support
        // reports no cloud support here.
        if (feature == DeviceFeature.cloudSupport) {
            return !isSupport4G();
        }
        if (feature == DeviceFeature.cloudVideoAiIndexSupport) {
            return isSupportImage_index();
        }
        if (feature == DeviceFeature.cloudPlaybackSpeedAdjust) {
            return isSupportFast_video_playback();
        }
        if (feature == DeviceFeature.batteryOnly) {
            // A W102 counts as battery-only whatever its abilities or feature table say.
            return isDeviceW102() || poweredByBattery();
        }
        if (feature == DeviceFeature.support4GSignal) {
            return isSupport4GSignal();
        }
        if (feature == DeviceFeature.controlpannelSupport) {
            return controlPanelSupport();
        }
        if (feature == DeviceFeature.motionCruiseSuppport) {
            // True when any one of the four cruise kinds is supported.
            return isSupportPanorama_cruise() || isSupportPreset_cruise() || isSupportAllday_curise()
                    || isSupportDefined_curise();
        }
        if (feature == DeviceFeature.presetSupport) {
            return presetSupport();
        }
        if (feature == DeviceFeature.timelapseSupport) {
            return isSupportLapse_video();
        }
        if (feature == DeviceFeature.panoramaSupport) {
            return isSupportPanorama_photo();
        }
        if (feature == DeviceFeature.motionTrackSupport) {
            return isSupportMotion_track();
        }
        if (feature == DeviceFeature.supportPresetCruise) {
            return isSupportPreset_cruise();
        }
        if (feature == DeviceFeature.supportPanoramaCruise) {
            return isSupportPanorama_cruise();
        }
        if (feature == DeviceFeature.supportAllDayCruise) {
            return isSupportAllday_curise();
        }
        if (feature == DeviceFeature.supportDefinedCruise) {
            return isSupportDefined_curise();
        }
        if (feature == DeviceFeature.sdcardSupport) {
            return isSupportSDCard();
        }
        if (feature == DeviceFeature.simcardSupport) {
            return isSupport4G();
        }
        if (feature == DeviceFeature.lightSwitchSupport) {
            return isSupportLightSwitch();
        }
        if (feature == DeviceFeature.fastVideoSupport) {
            return isSupportFast_video();
        }
        if (feature == DeviceFeature.f720To1080Support) {
            return isSupportF720to1080();
        }
        if (feature == DeviceFeature.f720To1080VideoSupport) {
            return isSupportF720to1080Video();
        }
        if (feature == DeviceFeature.faceDetectionSupport) {
            return isSupportFaceDetect();
        }
        if (feature == DeviceFeature.imageReverseSupport) {
            return isSupportImage_rotation();
        }
        if (feature == DeviceFeature.recordResolution) {
            return isSupportRecordResolution();
        }
        if (feature == DeviceFeature.restartSupport) {
            return isSupportDeviceRestart();
        }
        if (feature == DeviceFeature.supportNewTimerRecord) {
            return isSupportNewTimerRecord();
        }
        if (feature == DeviceFeature.support4GDormancy) {
            return isSupport4GDormancy();
        }
        if (feature == DeviceFeature.supportNewSD) {
            return isSupportNewSD();
        }
        if (feature == DeviceFeature.lightSwitchFlash) {
            return isSupporLigthSwitchFlash();
        }
        if (feature == DeviceFeature.lightSwitchAutoOff) {
            return isOffLightSwitchAuto();
        }
        if (feature == DeviceFeature.highLightSupport) {
            return isSupportHighLight();
        }
        if (feature == DeviceFeature.lightSwitchNightVision) {
            return isSupportLightSwitchNightVision();
        }
        if (feature == DeviceFeature.motionAreaSupport) {
            return isSupportMotion_area();
        }
        if (feature == DeviceFeature.playPauseSupport) {
            return isSupportPlayPause();
        }
        if (feature == DeviceFeature.voicePackageSupport) {
            return isSupportVoicePackage();
        }
        if (feature == DeviceFeature.babyCamSupport) {
            return false;
        }
        if (feature == DeviceFeature.peopleTrackSupport) {
            return isSupportPeopleTrack();
        }
        if (feature == DeviceFeature.humanTrackSupport) {
            return humanTrackSupport();
        }
        if (feature == DeviceFeature.mstarAudioAECSupport) {
            return mstarAudioAECSupport();
        }
        if (feature == DeviceFeature.Speed2XSupport) {
            return isSupportSpeed2X();
        }
        if (feature == DeviceFeature.res2_5kSupport) {
            return isSupport2_5K();
        }
        if (feature == DeviceFeature.res3kSupport) {
            return isSupport3K();
        }
        if (feature == DeviceFeature.res2kSupport) {
            return isSupport2K();
        }
        if (feature == DeviceFeature.humanMovingDetectionSupport) {
            return isSupportHuman_detect();
        }
        if (feature == DeviceFeature.ballSupport) {
            return isBallCamera();
        }
        if (feature == DeviceFeature.cloud16XSupport) {
            // 16x cloud playback is tied to the Y31 model, not to an ability.
            return isDeviceY31();
        }
        return false;
    }

    public int inloss() {
        return this.inloss;
    }

    public int outloss() {
        return this.outloss;
    }

    public String mac() {
        return this.mac;
    }

    public void setInloss(int inloss) {
        this.inloss = inloss;
    }

    public void setOutloss(int outloss) {
        this.outloss = outloss;
    }

    public String viewPassword() {
        return this.viewPassword;
    }

    public void setFrameRate(int frameRate) {

    }

    public void setIsUtc(boolean isUtc) {

    }

    public void setResolution(int resolution) {

    }

    /**
     * Registers the resource ids for one model, replacing any earlier map for that model as a
     * whole. This overload never sets KEY_RES_N10_SUBDEVICE, so getSubDeviceRes for such a model
     * falls back to the config_default value.
     */
    public static void addRes(String model, int name, int thumbnail, int blink, int reset, int configwifi, int qrscan, int res, int bigimage) {

        HashMap<String, Integer> resource = new HashMap<>();
        resource.put(KEY_RES_NAME, name);
        resource.put(KEY_RES_THUMBNAIL, thumbnail);
        resource.put(KEY_RES_BLINK, blink);
        resource.put(KEY_RES_RESET, reset);
        resource.put(KEY_RES_CONFIGWIFI, configwifi);
        resource.put(KEY_RES_QRSCAN, qrscan);
        resource.put(KEY_RES_BINDING, res);
        resource.put(KEY_RES_BIGIMAGE, bigimage);
        resourceMap.put(model, resource);
    }

    /**
     * Same as the other overload plus the sub-device image; bigimage comes before n10_subdevice in
     * the argument list, so the two are easy to swap by mistake.
     */
    public static void addRes(String model, int name, int thumbnail, int blink, int reset, int configwifi, int qrscan, int res, int bigimage, int n10_subdevice) {
        HashMap<String, Integer> resource = new HashMap<String, Integer>();
        resource.put(KEY_RES_NAME, name);
        resource.put(KEY_RES_THUMBNAIL, thumbnail);
        resource.put(KEY_RES_BLINK, blink);
        resource.put(KEY_RES_RESET, reset);
        resource.put(KEY_RES_CONFIGWIFI, configwifi);
        resource.put(KEY_RES_QRSCAN, qrscan);
        resource.put(KEY_RES_BINDING, res);
        resource.put(KEY_RES_N10_SUBDEVICE, n10_subdevice);
        resource.put(KEY_RES_BIGIMAGE, bigimage);
        resourceMap.put(model, resource);
    }

    public String getLastDeviceSnapPath(Context context) {
        // One JPEG per UID, resolved through FileUtils.getExternalFilesDir; the blurred variant
        // below appends Blur before the extension, so UID abc gives abc.jpg and abcBlur.jpg.
        return FileUtils.getExternalFilesDir(context, "/.ants/home/device_last_snapshot/"+UID+".jpg");
    }
    public String getLastBlurDeviceSnapPath(Context context) {
        return FileUtils.getExternalFilesDir(context, "/.ants/home/device_last_snapshot/"+UID+ "Blur.jpg");
    }
    public void updateShowCloudState(boolean b) {

    }

    public void setTalkMode(boolean talkMode) {
        this.isTalkMode = talkMode;
    }

    public P2PDevice toP2PDevice() {
        // The platform string is chosen by testing the model in the order below, and the first
        // match wins. Y30, H31 and Y32 all share the YUNYI_MODEL_Y30 platform, A-prefixed models
        // get "common", and anything unmatched gets "default".
        String platform;
        if (isDeviceH18()) {
            platform = YUNYI_MODEL1;
        } else if (isDeviceH19()) {
            platform = YUNYI_MODEL_H19;
        } else if (isDeviceH21()) {
            platform = YUNYI_MODEL2;
        } else if (isDeviceM20()) {
            platform = YUNYI_MODEL_M20;
        } else if (isDeviceH20()) {
            platform = YUNYI_MODEL_H20;
        } else if (isDeviceY20()) {
            platform = YUNYI_MODEL_Y20;
        } else if (isDeviceY10()) {
            platform = YUNYI_MODEL_Y10;
        } else if (isDeviceY19()) {
            platform = YUNYI_MODEL_Y19;
        } else if (isDeviceH30()) {
            platform = YUNYI_MODEL_H30;
        } else if (isDeviceY25()) {
            platform = YUNYI_MODEL_Y25;
        } else if (isDeviceY31()) {
            platform = YUNYI_MODEL_Y31;
        } else if (isDeviceY30() || isDeviceH31() || isDeviceY32()) {
            platform = YUNYI_MODEL_Y30;
        } else if (isDeviceCM()) {
            platform = "common";
        } else {
            platform = "default";
        }
        // Only the device part of tnpLicenseKey is passed, and the last argument is 1 for every
        // model except A-prefixed ones, which get 0.
        return new P2PDevice(UID, P2PID, "", viewPassword, type, tnpServerString, getTnpLicenseDeviceKey(), platform, isMediaEncrypted, 0, (byte) 0, wakeup, false, !isDeviceCM() ? 1 : 0);

    }


    /**
     * Returns the text before the first colon, so "abc:def" gives "abc". A key without a colon
     * comes back whole, and a null key throws inside the try and yields an empty string.
     */
    public String getTnpLicenseDeviceKey() {
        try {
            return tnpLicenseKey.split(":")[0];
        } catch (Exception e) {
            AntsLog.d(TAG, "getTnpLicenseDeviceKey exception:" + e.getMessage());
        }

        return "";
    }

    /**
     * Returns the second colon-separated part, so "abc:def" gives "def" and "a:b:c" gives "b".
     * Without a colon the index is out of range, and the catch returns an empty string, as it does
     * for a null key.
     */
    public String getTnpLicenseGroupKey() {
        try {
            return tnpLicenseKey.split(":")[1];
        } catch (Exception e) {
            AntsLog.d(TAG, "getTnpLicenseGroupKey exception:" + e.getMessage());
        }

        return "";
    }

    public boolean isSpecialDevice() {
        // True whenever sName is non-empty, whether it came from the constructor, from
        // getDeviceSname or from sName().
        return !TextUtils.isEmpty(sName);
    }

    /**
     * 判断是否是H21设备
     *
     * @return
     */
    public boolean isDeviceH21() {
        if (YUNYI_MODEL2.equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是H18设备
     *
     * @return
     */
    public boolean isDeviceH18() {
        if (YUNYI_MODEL1.equals(model)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是H19设备
     *
     * @return
     */
    public boolean isDeviceH19() {
        if (YUNYI_MODEL_H19.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceM20() {
        if (YUNYI_MODEL_M20.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceH20() {
        if (YUNYI_MODEL_H20.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY30GC() {
        return YUNYI_MODEL_Y30GC.equals(model);
    }

    public boolean isDeviceY10() {
        if (YUNYI_MODEL_Y10.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY20() {
        if (YUNYI_MODEL_Y20.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceH30() {
        if (YUNYI_MODEL_H30.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY31() {
        if (YUNYI_MODEL_Y31.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY30() {
        if (YUNYI_MODEL_Y30.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY25() {
        if (YUNYI_MODEL_Y25.equals(model)) {
            return true;
        }
        return false;
    }
    public boolean isDeviceH32GA() {
        return YUNYI_MODEL_H32GA.equals(model);
    }
    public boolean isDeviceY19() {
        if (YUNYI_MODEL_Y19.equals(model)) {
            return true;
        }
        return false;
    }

    public boolean isDeviceY25GA() {
        return YUNYI_MODEL_Y25GA.equals(model);
    }

    public boolean isDeviceY26GA() {
        return YUNYI_MODEL_Y26GA.equals(model);
    }

    public boolean isDeviceY30GA() {
        return YUNYI_MODEL_Y30GA.equals(model);
    }

    public boolean isDeviceY32() {
        return YUNYI_MODEL_Y32.equals(model);
    }

    public boolean isDeviceH31() {
        return YUNYI_MODEL_H31.equals(model);
    }

    public boolean isDeviceN10() {
        return YUNYI_MODEL_N10.equals(model);
    }

    public boolean isDeviceN20() {
        return YUNYI_MODEL_N20.equals(model);
    }

    public boolean isDeviceN30() {
        return YUNYI_MODEL_N30.equals(model);
    }

    public boolean isDeviceW10() {
        return YUNYI_MODEL_W10.equals(model);
    }

    public boolean isDeviceB621() {
        return YUNYI_MODEL_B621.equals(model);
    }

    public boolean isDeviceW102() {
        return YUNYI_MODEL_W102.equals(model);
    }

    public boolean isSupportCameraMute() {
        // Muting is tied to these three models, not to an ability.
        return isDeviceH31() || isDeviceY32() || isDeviceW10();
    }

    @Override
    public boolean isH18OrM20() {
        return false;
    }

    public boolean isH18OrM20Mi() {
        return ((getFeature().getUsingYiServer() == 0));
    }

    public boolean isDeviceCM() {
        // A-prefixed models form the family that most methods route to abilityMap instead of the
        // feature table; a null or empty model never belongs to it.
        return !TextUtils.isEmpty(model) && model.startsWith("A");
    }

    public boolean isSupportH265() {
        // An A-prefixed device with an H265 entry uses that entry. Every other device, including
        // an A-prefixed one without the entry, falls back to the fixed list of four models.
        if(isDeviceCM() && abilityMap.containsKey("H265")){
            return abilityMap.get("H265").isSupport;
        }
        return isDeviceY30() || isDeviceY31() || isDeviceY25() || isDeviceH31();
    }

    public boolean isSupportGroupLive() {
        return isGroupBindable;
    }

    public boolean isSupportSDCard() {
        // Every model except Y10, Y30 and W10 counts as having an SD card, including unknown ones.
        return !YUNYI_MODEL_Y10.equals(model) && !YUNYI_MODEL_Y30.equals(model) && !YUNYI_MODEL_W10.equals(model);
    }

    public boolean isSupportCloudDevice() {
        // N10, N20 and N30 are the only models excluded.
        return !isDeviceN10() && !isDeviceN20() && !isDeviceN30();
    }

    public boolean isM20Mi() {
        if (isDeviceM20()) {
            return true;
        }
        return false;
    }

    public long getOfflineTime() {
        // Adds 300000, which is five minutes in milliseconds; with the -1 sentinel still in place
        // the result is 299999.
        return lastOnlineTime + 5 * 60 * 1000;
    }

    public boolean isTalkMode() {
        return isTalkMode;
    }
    public boolean isOnlineStatusP2p() {
        // The same feature-table value that updateDeviceInfo tests; when it is 1 here,
        // updateDeviceInfo leaves online and lastOnlineTime alone.
        return ((getFeature().getOnlineStatusP2p() == 1));
    }

    public int getPowerSupplyType() {
        return 0;
    }

    public int platform() {
        return 0;
    }
    public int pinCode()
    {
        return 0;
    }

    @Override
    public boolean isUtc() {
        return false;
    }

    @Override
    public boolean isIot() {
        return false;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    public boolean isDeviceUtc() {
        return isUtc;
    }

    public boolean getIsTalkMode() {
        return isTalkMode;
    }

    @Override
    public boolean isVideoAlertFlag() {
        return false;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getPinCode() {
        return pinCode;
    }

    @Override
    public boolean hasViewPermission() {
        return true;
    }

    @Override
    public int getShareType() {
        return shareType;
    }

    @Override
    public int getDeviceIconRes() {
        return R.drawable.ic_iot_camera;
    }

    @Override
    public boolean isCloudPromoteDevice() {
        // Only the W102 model qualifies.
        return isDeviceW102();
    }

    public void triggerCameraSyncFromServer(Context context, String uid) {
        DevicesManager.triggerCameraSyncFromServer(context, uid);
    }
    @Override
    public String getDeviceConfig(String key) {
        return null;
    }

    @Override
    public String getUid() {
        return UID;
    }

    @Override
    public String getDid() {
        return DID;
    }

    @Override
    public boolean isMyDevice() {
        // A default-constructed device has shareType 0, which equals MINE, so it counts as this
        // user's own device until shareType is set.
        return shareType == DeviceInfo.MINE;
    }

    @Override
    public boolean isOthers() {
        return shareType == OTHERS;
    }

    @Override
    public String getTimezone() {
        return timeZone;
    }

    @Override
    public String getViewPassword() {
        return viewPassword;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public long lastOnlineTime() {
        return 0;
    }

    @Override
    public String getModel() {
        return this.model;
    }

    @Override
    public int isSetPincode() {
        return isSetPincode;
    }
    public boolean isSupportSpeed2X() {
        // A-prefixed devices answer from the SUPPORT_SPEED_2X ability; other devices answer from
        // the feature table, where 1 means supported.
        if (isDeviceCM()) {
            return isSupportSpeed2XForIot();
        } else {
            return (getFeature().getSpeed2XSupport() == 1);
        }
    }
    /**
     * Splits subDeviceUids on commas and collects the objects DevicesManager returns for them;
     * UIDs it cannot find are skipped, and an empty or null list gives an empty result. For
     * example, "a,b" with only b registered returns one element.
     */
    public List<DeviceInfo> getSubDeviceList() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();

        if (TextUtils.isEmpty(subDeviceUids)) {
            return deviceInfos;
        }

        String[] dids = subDeviceUids.split(",");
        if (dids.length > 0) {
            for (String did : dids) {
                DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(did);
                if (deviceInfo != null) {
                    deviceInfos.add(deviceInfo);
                }
            }
        }

        return deviceInfos;
    }

    /**
     * Like getSubDeviceList, but each result is a fresh DeviceInfo filled through
     * updateDeviceInfo, so changing it doesn't change the object DevicesManager returned. When
     * this device is offline, every copy is marked offline too.
     */
    public List<DeviceInfo> getSubDeviceList2() {
        List<DeviceInfo> deviceInfos = new ArrayList<>();

        if (TextUtils.isEmpty(subDeviceUids)) {
            return deviceInfos;
        }
        String[] dids = subDeviceUids.split(",");
        if (dids.length > 0) {
            for (String did : dids) {
                DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(did);
                if (deviceInfo != null) {
                    DeviceInfo subDeviceInfo = new DeviceInfo();
                    subDeviceInfo.UID = did;
                    // This copies anything only because the copy's UID was set first:
                    // updateDeviceInfo does nothing unless the two UIDs are equal.
                    subDeviceInfo.updateDeviceInfo(deviceInfo);
                    if(!online){
                        subDeviceInfo.online = false;
                    }
                    deviceInfos.add(subDeviceInfo);
                }
            }
        }

        return deviceInfos;
    }

    private DeviceFeatureInfo getFeature() {
        // Loads the table for the current model on first use and caches it. A later change to
        // model, such as one from updateDeviceInfo, does not replace a table that is already
        // cached.
        if (feature == null) {
            feature = DeviceFeatureManager.getInstance().get(model);
        }
        return feature;
    }

    //使用mi的服务器
    public boolean useMiServer() {
        return ((getFeature().getUsingYiServer() == 0));
    }

    public int cloudStartTime() {
        return 0;
    }

    @Override
    public boolean isSupportDefaultHd() {
        // Reads the high_resolution ability; a missing entry means false for every model.
        return abilityMap.containsKey("high_resolution") ? abilityMap.get("high_resolution").isSupport : false;
    }

    @Override
    public int getResolution() {
        return 0;
    }

    @Override
    public int getChooseResolution() {
        return 0;
    }

    @Override
    public boolean isDeviceExAbilityCanUse(String name) {
        return false;
    }

    /**
     * Derives a model from a UID. A-prefixed UIDs give "common". Otherwise, unless the characters
     * at indexes 11 to 14 read "2015", the second character picks the model, and 'F' also uses the
     * two characters at indexes 5 and 6. Any UID that matches nothing falls through to
     * YUNYI_MODEL1. A UID that is not A-prefixed needs at least 15 characters, or substring
     * throws; a null UID throws as well.
     */
    public static String getDeviceModel(String uid) {
        if (!TextUtils.isEmpty(uid) && uid.startsWith("A")) {
            return "common";
        }
        // UIDs with "2015" at this position are first-model cameras
        if (!uid.substring(11, 15).equals("2015")) {
            char typeChar = uid.charAt(1);
            switch (typeChar) {
                case 'C':
                    return YUNYI_MODEL_H30;
                case 'E':
                    return YUNYI_MODEL_Y10;
                case '3':
                    return YUNYI_MODEL_H19;
                case '4':
                    return YUNYI_MODEL2;
                case '5':
                    return YUNYI_MODEL_H20;
                case '6':
                    return YUNYI_MODEL_M20;
                case '8':
                case '9':
                    return YUNYI_MODEL_Y20;
                case 'F': {
                    // Several codes share a model: 0E, 17 and 21 all give Y20, and 0D and 25 both
                    // give Y25. An unlisted code breaks out to the YUNYI_MODEL1 fallback; for
                    // example, code 02 gives y30 and code 99 gives yunyi.camera.v1.
                    String code = uid.substring(5, 7);
                    if (!TextUtils.isEmpty(code)) {
                        if (code.equals("13")) {
                            return YUNYI_MODEL_Y32;
                        }
                        if (code.equals("02")) {
                            return YUNYI_MODEL_Y30;
                        }
                        if (code.equals("03")) {
                            return YUNYI_MODEL_Y31;
                        }
                        if (code.equals("04")) {
                            return YUNYI_MODEL_Y19;
                        }
                        if (code.equals("0E") || code.equals("17") || code.equals("21")) {
                            return YUNYI_MODEL_Y20;
                        }
                        if (code.equals("0D") || code.equals("25")) {
                            return YUNYI_MODEL_Y25;
                        }
                        if (code.equals("18")) {
                            return YUNYI_MODEL_H30;
                        }
                        if (code.equals("1E")) {
                            return YUNYI_MODEL_H20;
                        }
                        if (code.equals("05")) {
                            return YUNYI_MODEL_N10;
                        }
                        if (code.equals("06")) {
                            return YUNYI_MODEL_N20;
                        }
                        if (code.equals("07")) {
                            return YUNYI_MODEL_N30;
                        }
                        if (code.equals("1A")) {
                            return YUNYI_MODEL_W10;
                        }
                        if (code.equals("26")) {
                            return YUNYI_MODEL_H31;
                        }
                        if (code.equals("27")) {
                            return YUNYI_MODEL_W102;
                        }
                        if (code.equals("31")) {
                            return YUNYI_MODEL_Y20GA;
                        }
                        if (code.equals("32")) {
                            return YUNYI_MODEL_Y25GA;
                        }
                        if (code.equals("29")) {
                            return YUNYI_MODEL_Y30GA;
                        }
                        if (code.equals("36")) {
                            return YUNYI_MODEL_R30GB;
                        }
                        if (code.equals("23")) {
                            return YUNYI_MODEL_Y501C;
                        }
                        if (code.equals("39")) {
                            return YUNYI_MODEL_Y29GA;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return YUNYI_MODEL1;
    }

    public static boolean isYiDevice(String value) {
        // Any argument other than the exact string 10000, including null, returns true.
        return !"10000".equals(value);
    }

    /**
     * Maps a server model to a local model string. One- or two-digit strings go to
     * DeviceFeatureManager.getModelFromServerModel, with 53 and 54 first replaced by 38 and 36.
     * Longer strings whose first three characters are H30 or Y20, in any case, map to those
     * models. Anything else, including null or empty input, gives YUNYI_MODEL1; for example,
     * "y20x" uppercases its prefix to Y20 and returns YUNYI_MODEL_Y20.
     */
    public static String getDeviceModelFromServer(String serverModel) {
        if (!TextUtils.isEmpty(serverModel)) {
            // The matcher keeps the original input, so the substitution below doesn't change what
            // matches() sees; both replacements are two digits anyway, so the outcome is the same.
            Matcher matcher = Pattern.compile("^\\d{1,2}$").matcher(serverModel);
            // these server models are looked up under another model number
            if ("53".equals(serverModel)) {
                serverModel = "38";
            } else if ("54".equals(serverModel)) {
                serverModel = "36";
            }
            if (matcher.matches()) {
                return DeviceFeatureManager.getModelFromServerModel(serverModel);
            }
            if (serverModel.length() >= 3) {
                String prefix = serverModel.substring(0, 3).toUpperCase();
                if (prefix.equals("H30")) {
                    return YUNYI_MODEL_H30;
                }
                if (prefix.equals("Y20")) {
                    return YUNYI_MODEL_Y20;
                }
            }
        }
        return YUNYI_MODEL1;
    }

    /**
     * Counterpart of getDeviceModelFromServer: it returns the server model unchanged only when
     * that model is non-numeric, at least three characters long and starts with H30 or Y20 in any
     * case; otherwise it returns an empty string. For example, "h30-2" comes back as "h30-2" and
     * "12" gives "".
     */
    public static String getDeviceSname(String serverModel) {
        if (!TextUtils.isEmpty(serverModel) && !Pattern.compile("^\\d{1,2}$").matcher(serverModel).matches() && serverModel.length() >= 3) {
            String prefix = serverModel.substring(0, 3).toUpperCase();
            if (prefix.equals("H30") || prefix.equals("Y20")) {
                return serverModel;
            }
        }
        return "";
    }

    /**
     * Looks up a resource id for a model and key. It falls back to the "config_default" entry when
     * the model has no entry or lacks the key. That default entry comes from the ten-argument
     * addRes, so it holds every key, with the default thumbnail as its KEY_RES_N10_SUBDEVICE.
     */
    public static int getResByKey(String model, String key) {
        HashMap<String, Integer> modelRes = resourceMap.get(model);
        if (modelRes == null) {
            return defaultResource.get(key);
        }
        Integer integer = modelRes.get(key);
        return integer == null ? defaultResource.get(key) : integer;
    }

    public static int getThumbnailResource(String model) {
        // The static lookup takes the model explicitly; the no-argument instance overloads further
        // down use this device's own model.
        return getResByKey(model, KEY_RES_THUMBNAIL);
    }

    /**
     * These instance methods ignore this device's model and look up the model passed in.
     */
    public int getResetImageRes(String model) {
        return getResByKey(model, KEY_RES_RESET);
    }

    public int getConfigWifiRes(String model) {
        return getResByKey(model, KEY_RES_CONFIGWIFI);
    }

    public int getBlinkRes(String model) {
        return getResByKey(model, KEY_RES_BLINK);
    }
    public int getBindingRes(String model) {
        return getResByKey(model, KEY_RES_BINDING);
    }

    public int getQrscanRes(String model) {
        return getResByKey(model, KEY_RES_QRSCAN);
    }

    public int getResByKey(String key) {
        // Same two-step fallback as the static version, keyed on this.model.
        HashMap<String, Integer> modelRes = resourceMap.get(model);
        if (modelRes == null) {
            return defaultResource.get(key);
        }
        Integer integer = modelRes.get(key);
        return integer == null ? defaultResource.get(key) : integer;
    }

    public int getThumbnailResource() {
        return getResByKey(KEY_RES_THUMBNAIL);
    }

    public int getResetImageRes() {
        return getResByKey(KEY_RES_RESET);
    }

    public int getConfigWifiRes() {
        return getResByKey(KEY_RES_CONFIGWIFI);
    }

    public int getBlinkRes() {
        return getResByKey(KEY_RES_BLINK);
    }

    public int getBindingRes() {
        return getResByKey(KEY_RES_BINDING);
    }

    public int getQrscanRes() {
        return getResByKey(KEY_RES_QRSCAN);
    }

    public int getSubDeviceRes() {
        // Only models registered through the ten-argument addRes have their own sub-device image;
        // every other model gets the config_default value.
        return getResByKey(KEY_RES_N10_SUBDEVICE);
    }
    public boolean timeSwitchSupport(){
        // From here on, most xxxSupport methods follow one pattern: A-prefixed devices answer from
        // an ability check, and other devices answer from the feature table, where 1 means
        // supported.
        if(isDeviceCM()){
            return isSupportTime_poweron();
        }
        return getFeature().getTimeSwitchSupport() == 1;
    }
    public boolean abnormalSoundDetectionSupport(){
        if(isDeviceCM()){
            return isSupportAbnormal_voice();
        }
        return getFeature().getAbnormalSoundDetectionSupport() == 1;
    }

    public boolean alarmRegionSupport(){
        if(isDeviceCM()){
            return isSupportMotion_area();
        }
        return getFeature().getAlarmRegionSupport() == 1;
    }
    public boolean babycryDetectionSupport(){
        if(isDeviceCM()){
            return isSupportBaby_cry();
        }
        return getFeature().getBabycryDetectionSupport() == 1;
    }
    public boolean humanMovingDetectionSupport(){
        if(isDeviceCM()){
            return isSupportHuman_detect();
        }
        return getFeature().getHumanMovingDetectionSupport() == 1;
    }
    public boolean pirMotionDetectionSupport(){

        // There is no A-prefixed branch here; every device reads the feature table.
        return getFeature().getPirMotionDetectionSupport() == 1;
    }
    public boolean faceDetectionSupport(){
        if(isDeviceCM()){
            return isSupportFaceDetect();
        }
        return getFeature().getFaceDetectionSupport() == 1;
    }
    public boolean humanTrackSupport(){
        if(isDeviceCM()){
            return isSupportPeopleTrack();
        }
        return getFeature().getHumanTrackSupport() == 1;
    }
    public boolean timelapseSupport(){
        if(isDeviceCM()){
            return isSupportLapse_video();
        }
        return getFeature().getTimelapseSupport() == 1;
    }

    public boolean voiceInteractionSupport(){
        return getFeature().getVoiceInteractionSupport() == 1;
    }

    public boolean isSupportH264() {
        // Unlike isSupportH265 there is no model fallback, so without an H264 entry the answer is
        // false for every device.
        if(abilityMap.containsKey("H264")){
            return abilityMap.get("H264").isSupport;
        }else{
            return false;
        }
    }

    public boolean isMstarPlatform() {
        return getFeature().getPlatform() == 1;
    }

    public boolean poweredByBattery() {
        // An A-prefixed device with a battery_info entry uses that flag; every other device,
        // including an A-prefixed one without the entry, uses powerSupplyType == 1 from the
        // feature table.
        if(isDeviceCM() && abilityMap.containsKey("battery_info")){
            return abilityMap.get("battery_info").isSupport;
        }
        return getFeature().getPowerSupplyType() == 1;
    }
    public boolean cloudSupport(){
        return getFeature().getCloudSupport() == 1;
    }
    public boolean sdcardSupport(){
        return getFeature().getSdcardSupport() == 1;
    }

    public boolean isSensor(){
        return getFeature().isSensor();
    }

    public boolean doorbellSupport(){
        if(isDeviceCM()){
            return isSupportDoorBell();
        }
        return getFeature().getDoorbellSupport() == 1;
    }
    public boolean doorbellPirSupport(){
        if(isDeviceCM()){
            return isSupportPir();
        }
        return getFeature().getDoorbellSupport() == 1;
    }
    public boolean doorbellRemoveAlarmSupport(){
        return getFeature().getDoorbellRemoveAlarmSupport() == 1;
    }
    public boolean alertScheduleSupport(){
        if(isDeviceCM()){
            // For A-prefixed devices, one that is not battery-powered always supports schedules,
            // while a battery-powered one needs the BATTERY_ALARM_TIME ability to pass its version
            // check.
            return !poweredByBattery() ||
                    (poweredByBattery() && isSupportBatteryAlarmTime());
        }
        return getFeature().getAlertScheduleSupport() == 1;
    }
    public boolean timeZoneSupport(){
        if(isDeviceCM()){
            // For A-prefixed devices a missing time_zone entry counts as supported, because
            // isSupportTimezone defaults to true.
            return isSupportTimezone();
        }
        return getFeature().getTimeZoneSupport() == 1;
    }
    public boolean cloudPlaybackSpeedAdjustSupport(){
        return getFeature().getCloudPlaybackSpeedAdjust() == 1;
    }

    /**
     * Returns a percentage from 0 to 100 as a string. A signalQuality that parses to 1..100 is
     * used as is; otherwise rssi is clamped at the two bounds and scaled linearly in between. For
     * example, with signalQuality empty and rssi -50, level = 85 - 50 = 35, and 35 * 100 / 75 = 46
     * in integer division, giving "46".
     */
    public String getWifiSignalStrength() {

        // Stays -1 when signalQuality is empty, null or not a number, which sends control to the
        // rssi branches.
        int tempRssi = -1;
        try {
             tempRssi = Integer.valueOf(signalQuality);
        }catch (Exception e){
        }

        String rssiString = "";
        // A signalQuality of 0 or above 100 is ignored in favour of rssi; with rssi still at its
        // default 0, that rssi branch yields "100".
        if (tempRssi > 0 && tempRssi <=100)
        {
            rssiString = String.valueOf(tempRssi);
        }
        else if (rssi >= RSSI_MAX)
        {
            rssiString = "100";
        } else if (rssi <= RSSI_MIN)
        {
            rssiString = "0";
        } else
        {
            int level = Math.abs(RSSI_MIN) + rssi;
            rssiString = String.valueOf(level * 100 / Math.abs(RSSI_MAX - RSSI_MIN));
        }
        return rssiString;
    }

    /**
     * Sorts the percentage into five levels: above 75 gives 4, above 50 gives 3, above 25 gives 2,
     * above 0 gives 1, and anything else 0. For example, 46 gives 2 and exactly 75 gives 3. The
     * parse succeeds because getWifiSignalStrength returns only digits.
     */
    public int getSignalLevel() {
        int signal = Integer.valueOf(getWifiSignalStrength());
        if (signal > 75) {
            return 4;
        } else if (signal > 50) {
            return 3;
        } else if (signal > 25) {
            return 2;
        } else if (signal > 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void triggerCameraSyncFromServer() {

    }

    public boolean controlPanelSupport(){
        if(isDeviceCM()){
            return isSupportMove_control();
        }
        return getFeature().getControlpannelSupport() == 1;
    }
    public boolean alertSupport(){
        return getFeature().getAlertSupport() == 1;
    }
    public boolean presetSupport(){
        if(isDeviceCM()){
            return isSupportPreset();
        }
        return getFeature().getPresetSupport() == 1;
    }

    public boolean statusLightSupport() {
        if (isDeviceCM()) {
            return isSupportStatus_led();
        }
        // Devices that are not A-prefixed are always treated as having a status light.
        return true;
    }
    public boolean sceneSupport() {
        return (getFeature().getSceneSupport() == 1);
    }

    //双向语音
    public boolean talkModeSupport() {
        if (isDeviceCM()) {
            return isSupportTalk_two();
        } else {
            // For these devices, audioMode is a mode value rather than a 0/1 flag, and only the
            // value 2 counts as two-way talk.
            return getFeature().getAudioMode() == 2;
        }
    }
    public boolean imageReverseSupport(){
        if(isDeviceCM()){
            return isSupportImage_rotation();
        }
        return getFeature().getImageReverseSupport() == 1;
    }

    public boolean ldcAdjustSupport() {
        // This and ldcSupport read the same feature field for devices that are not A-prefixed: 2
        // means adjustable correction, 1 means plain correction support.
        return (getFeature().getLdcAdjustSupport() == 2);
    }

    //镜头畸变矫正支持
    public boolean ldcSupport() {
        if(isDeviceCM()){
            return isSupportLDC();
        }
        return (getFeature().getLdcAdjustSupport() == 1);
    }

    public boolean motionTrackSupport() {
        if(isDeviceCM()){
            return isSupportMotion_track();
        }
        return (getFeature().getMotionTrackSupport() == 1);
    }
    public boolean motionCruiseSupport() {
        return (getFeature().getMotionCruiseSuppport() == 1);
    }

    public boolean panoramaSupport() {
        if(isDeviceCM()){
            return isSupportPanorama_photo();
        }
        return (getFeature().getPanoramaSupport() == 1);
    }

    public boolean localPlaybackSpeedAdjustSupport() {
        if(isDeviceCM()){
            return  isSupportFast_video();
        }
        return (getFeature().getLocalPlaybackSpeedAdjust() == 1);
    }

    public boolean cloudVideoAiIndexSupport() {
        return (getFeature().getCloudVideoAiIndexSupport() == 1);
    }

    public boolean mstarAudioAECSupport() {
        return (getFeature().getMstarAudioAECSupport() == 1);
    }
    public static int getBindApproach(String model){
        // Static lookups query DeviceFeatureManager on every call and use no instance cache; the
        // model passed in must have a table.
        DeviceFeatureInfo deviceFeatureInfo = DeviceFeatureManager.getInstance().get(model);
        return deviceFeatureInfo.getBindApproach();
    }
    public static boolean soundBindingSupport(String model){
        return (DeviceFeatureManager.getInstance().get(model).getSoundBinding() == 1);
    }

    public int deviceType() {
        return getFeature().getDeviceType();
    }

    public boolean echoShowSupport() {
        // Never true for A-prefixed devices, whatever the table says.
        return (getFeature().getEchoShowSupport() == 1) && !isDeviceCM();
    }

    public String firmwareBranch() {
        return getFeature().getFirmwareBranch();
    }

    public String sName() {
        // Side effect: for A-prefixed devices every call overwrites the sName field with the
        // firmware branch, which in turn changes isSpecialDevice.
        if(isDeviceCM()){
            sName = getFeature().getFirmwareBranch();
        }
        return sName;
    }

    public String productId() {
        return productId;
    }

    public boolean alarmRingSupport() {
        return (getFeature().getAlarmRingSupport() == 1);
    }

    public boolean babyCamSupport() {
        if (isDeviceCM()) {
            // For A-prefixed devices only the exact model y501c qualifies; other devices read the
            // feature table.
            return "y501c".equals(model);
        } else {
            return getFeature().getBabyCamSupport() == 1;
        }
    }

    /**
     * Maps state_subtype to a localized tag: one value to open, one to close, two to motion and
     * one to operation; any other value gives an empty string.
     */
    public String getSensorState(Context context){
        switch (state_subtype){
            case 0x201:
                return context.getString(R.string.system_tag_open);
            case 0x202:
                return context.getString(R.string.system_tag_close);
            case 0x401:
            case 0x601:
                return context.getString(R.string.system_tag_motion);
            case 0x301:
                return context.getString(R.string.system_tag_operation);
            default:
                return "";
        }
    }
    /**
     * With a parent known to DevicesManager, the result is true only if both this device and its
     * parent are online, checked recursively up the chain. An empty or unknown parentDid leaves
     * the device's own flag.
     */
    public boolean online() {
        if (!TextUtils.isEmpty(parentDid)) {
            DeviceInfo parentInfo = DevicesManager.findDeviceByUID(parentDid);
            if (parentInfo != null) {
                return parentInfo.online() && online;
            }
        }
        return online;
    }

    public boolean isSupportIpcam_onoff() {
        // Devices that are not A-prefixed are assumed capable; A-prefixed ones need the
        // ipcam_onoff entry.
        if(isDeviceCM()){
            return abilityMap.containsKey("ipcam_onoff") ? abilityMap.get("ipcam_onoff").isSupport : false;
        }
        return true;
    }
    public boolean isSupportStatus_led() {
        // Single-ability checks like this one return false when the key is missing and otherwise
        // return the entry's isSupport flag.
        return abilityMap.containsKey("status_led") ? abilityMap.get("status_led").isSupport : false;
    }
    public boolean isSupportImage_rotation() {
        return abilityMap.containsKey(PlatformConst.Abilities.IMAGE_ROTATION.toString()) ? abilityMap.get(PlatformConst.Abilities.IMAGE_ROTATION.toString()).isSupport : false;
    }
    public boolean isSupportLDC() {
        return abilityMap.containsKey("LDC") ? abilityMap.get("LDC").isSupport : false;
    }
    public boolean isSupportMic() {
        // Same shape as isSupportIpcam_onoff: true for devices that are not A-prefixed, and the
        // mic entry for the rest.
        if(isDeviceCM()){
            return abilityMap.containsKey("mic") ? abilityMap.get("mic").isSupport : false;
        }
        return true;
    }
    public boolean isSupportNight_led() {
        return abilityMap.containsKey("night_led") ? abilityMap.get("night_led").isSupport : false;
    }
    public boolean isSupportCover_warning() {
        return abilityMap.containsKey("cover_warning") ? abilityMap.get("cover_warning").isSupport : false;
    }
    public boolean isSupportBreath_led() {
        return abilityMap.containsKey("breath_led") ? abilityMap.get("breath_led").isSupport : false;
    }
    public boolean isSupportVoice_broadcast() {
        return abilityMap.containsKey("voice_broadcast") ? abilityMap.get("voice_broadcast").isSupport : false;
    }
    public boolean isSupportMonitor() {
        return abilityMap.containsKey("monitor") ? abilityMap.get("monitor").isSupport : false;
    }
    public boolean isSupportTalk_single() {
        return abilityMap.containsKey("talk_single") ? abilityMap.get("talk_single").isSupport : false;
    }
    public boolean isSupportTalk_two() {
        return abilityMap.containsKey("talk_two") ? abilityMap.get("talk_two").isSupport : false;
    }
    public boolean isSupportOTA_update() {
        return abilityMap.containsKey("OTA_update") ? abilityMap.get("OTA_update").isSupport : false;
    }
    public boolean isSupportSD_update() {
        return abilityMap.containsKey("SD_update") ? abilityMap.get("SD_update").isSupport : false;
    }
    public boolean isSupportSilence_update() {
        return abilityMap.containsKey("silence_update") ? abilityMap.get("silence_update").isSupport : false;
    }
    public boolean isSupportAP_update() {
        return abilityMap.containsKey("AP_update") ? abilityMap.get("AP_update").isSupport : false;
    }
    public boolean isSupportPanorama_cruise() {
        return abilityMap.containsKey(PlatformConst.Abilities.PANORAMA_CRUISE.toString()) ? abilityMap.get(PlatformConst.Abilities.PANORAMA_CRUISE.toString()).isSupport : false;
    }
    public boolean isSupportPreset_cruise() {
        return abilityMap.containsKey(PlatformConst.Abilities.PRESET_CRUISE.toString()) ? abilityMap.get(PlatformConst.Abilities.PRESET_CRUISE.toString()).isSupport : false;
    }
    public boolean isSupportAllday_curise() {
        return abilityMap.containsKey(PlatformConst.Abilities.ALLDAY_CRUISE.toString()) ? abilityMap.get(PlatformConst.Abilities.ALLDAY_CRUISE.toString()).isSupport : false;
    }
    public boolean isSupportDefined_curise() {
        return abilityMap.containsKey(PlatformConst.Abilities.DEFINED_CRUISE.toString()) ? abilityMap.get(PlatformConst.Abilities.DEFINED_CRUISE.toString()).isSupport : false;
    }
    public boolean isSupportMove_correction() {
        return abilityMap.containsKey("move_correction") ? abilityMap.get("move_correction").isSupport : false;
    }
    public boolean isSupportMove_check() {
        return abilityMap.containsKey("move_check") ? abilityMap.get("move_check").isSupport : false;
    }
    public boolean isSupportMotion_detect_record() {
        return abilityMap.containsKey("motion_detect_record") ? abilityMap.get("motion_detect_record").isSupport : false;
    }
    public boolean isSupportAllday_record() {
        return abilityMap.containsKey("allday_record") ? abilityMap.get("allday_record").isSupport : false;
    }
    public boolean isSupportStorage_status() {
        return abilityMap.containsKey("storage_status") ? abilityMap.get("storage_status").isSupport : false;
    }
    public boolean isSupportStorage_format() {
        return abilityMap.containsKey("storage_format") ? abilityMap.get("storage_format").isSupport : false;
    }
    public boolean isSupportResolution_switch() {
        return abilityMap.containsKey("resolution_switch") ? abilityMap.get("resolution_switch").isSupport : false;
    }
    public boolean isSupportFps_switch() {
        return abilityMap.containsKey("fps_switch") ? abilityMap.get("fps_switch").isSupport : false;
    }
    public boolean isSupportNetwork_info() {
        return abilityMap.containsKey("network_info") ? abilityMap.get("network_info").isSupport : false;
    }
    public boolean isSupportBackup_mi() {
        return abilityMap.containsKey("backup_mi") ? abilityMap.get("backup_mi").isSupport : false;
    }
    public boolean isSupportReset_ipcam() {
        return abilityMap.containsKey("reset_ipcam") ? abilityMap.get("reset_ipcam").isSupport : false;
    }
    public boolean isSupportTime_poweron() {
        return abilityMap.containsKey("time_poweron") ? abilityMap.get("time_poweron").isSupport : false;
    }
    public boolean isSupportFast_video() {
        return abilityMap.containsKey(PlatformConst.Abilities.FAST_VIDEO.toString()) ? abilityMap.get(PlatformConst.Abilities.FAST_VIDEO.toString()).isSupport : false;
    }
    public boolean isSupportLapse_video() {
        return abilityMap.containsKey(PlatformConst.Abilities.LAPSE_VIDEO.toString()) ? abilityMap.get(PlatformConst.Abilities.LAPSE_VIDEO.toString()).isSupport : false;
    }
    public boolean isSupportWireless_switch() {
        return abilityMap.containsKey("wireless_switch") ? abilityMap.get("wireless_switch").isSupport : false;
    }
    public boolean isSupportFast_bind() {
        return abilityMap.containsKey("fast_bind") ? abilityMap.get("fast_bind").isSupport : false;
    }
    public boolean isSupportQrcode_bind() {
        // As with the mic check, devices that are not A-prefixed are always allowed QR-code
        // binding.
        if(isDeviceCM()){
            return abilityMap.containsKey("qrcode_bind") ? abilityMap.get("qrcode_bind").isSupport : false;
        }
        return true;
    }
    public boolean isSupportROI() {
        return abilityMap.containsKey("ROI") ? abilityMap.get("ROI").isSupport : false;
    }
    public boolean isSupportFast_video_playback() {
        return abilityMap.containsKey("fast_video_playback") ? abilityMap.get("fast_video_playback").isSupport : false;
    }
    public boolean isSupportMotion_detect() {
        // Defaults to true unless an A-prefixed device has a motion_detect entry, in which case
        // that flag decides.
        if(isDeviceCM() && abilityMap.containsKey("motion_detect")){
            return abilityMap.get("motion_detect").isSupport;
        }
        return true;
    }
    public boolean isSupportMotion_area() {
        // Needs both the ability flag and a currentVersion that passes AntsUtil.isSupportVersion
        // for the entry.
        return abilityMap.containsKey(PlatformConst.Abilities.MOTION_AREA.toString()) ? abilityMap.get(PlatformConst.Abilities.MOTION_AREA.toString()).isSupport && AntsUtil.isSupportVersion(currentVersion, abilityMap.get(PlatformConst.Abilities.MOTION_AREA.toString())) : false;
    }
    public boolean isSupportMotion_sensitivity() {
        return abilityMap.containsKey("motion_sensitivity") ? abilityMap.get("motion_sensitivity").isSupport : false;
    }
    public boolean isSupportHuman_detect() {
        if (abilityMap.containsKey(PlatformConst.Abilities.HUMAN_DETECT.toString())) {
            AbilityInfo abilityInfo = abilityMap.get(PlatformConst.Abilities.HUMAN_DETECT.toString());
            // The version check applies only to firmware whose version starts with the 5 prefix;
            // other versions and a null version use the flag alone.
            if (currentVersion != null && currentVersion.startsWith(VERSION_PREFIX_FUHAN)) {
                return abilityInfo.isSupport && AntsUtil.isSupportVersion(currentVersion, abilityInfo);
            }else{
                return abilityInfo.isSupport;
            }
        }else {
            return false;
        }
    }
    public boolean isSupportHuman_detect_only() {
        return abilityMap.containsKey(PlatformConst.Abilities.HUMAN_DETECT_ONLY.toString()) ? abilityMap.get(PlatformConst.Abilities.HUMAN_DETECT_ONLY.toString()).isSupport : false;
    }
    public boolean isSupportGestures() {
        return abilityMap.containsKey("gestures") ? abilityMap.get("gestures").isSupport : false;
    }
    public boolean isSupportVoice_cmd() {
        return abilityMap.containsKey("voice_cmd") ? abilityMap.get("voice_cmd").isSupport : false;
    }
    /**
     * Tests run in this order: no entry gives false, an empty version gives the flag, 7.0 firmware
     * gives false, supported 7.1 firmware is compared with the entry's version, and everything
     * else uses the ABNORMAL_VOICE entry, version-checked only on 5-prefixed firmware.
     */
    public boolean isSupportAbnormal_voice() {
        if(abilityMap.containsKey("abnormal_voice")){
            boolean ret = abilityMap.get("abnormal_voice").isSupport;
            if (TextUtils.isEmpty(currentVersion)) {
                return ret;
            } else if (currentVersion.startsWith("7.0")) {
            // 7.0固件不支持
                return false;
            } else if (ret && (currentVersion.startsWith("7.1"))) {
                // ret is already true here, so the result is just the version comparison.
                return ret & shouldShowAbnormalVoice(currentVersion);
            } else {
                AbilityInfo abilityInfo = abilityMap.get(PlatformConst.Abilities.ABNORMAL_VOICE.toString());
                if (currentVersion != null && currentVersion.startsWith(VERSION_PREFIX_FUHAN)) {
                    return abilityInfo.isSupport && AntsUtil.isSupportVersion(this.currentVersion, abilityInfo);
                } else {
                    return abilityInfo.isSupport;
                }
            }
        }else{
            return false;
        }
    }

    /**
     * Compares the first nine characters of both version strings as text and returns true when the
     * current one sorts at or after the entry's. For example, "7.1.2_000" against "7.1.1_000"
     * gives a positive compareTo and true. A version shorter than nine characters throws inside
     * the try and yields false.
     */
    private boolean shouldShowAbnormalVoice(String currentVersion) {
        try {
            String current = currentVersion.substring(0, 9);
            String recommendVersion = abilityMap.get("abnormal_voice").version.substring(0, 9);
            int ret = current.compareTo(recommendVersion);
            if (ret >= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean isSupportMotion_track_warning() {
        return abilityMap.containsKey("motion_track_warning") ? abilityMap.get("motion_track_warning").isSupport : false;
    }
    public boolean isSupportMotion_video_upload() {
        return abilityMap.containsKey("motion_video_upload") ? abilityMap.get("motion_video_upload").isSupport : false;
    }
    public boolean isSupportVisitors_flowrate() {
        return abilityMap.containsKey("visitors_flowrate") ? abilityMap.get("visitors_flowrate").isSupport : false;
    }
    public boolean isSupportAllday_video_upload() {
        return abilityMap.containsKey("allday_video_upload") ? abilityMap.get("allday_video_upload").isSupport : false;
    }
    public boolean isSupportImage_index() {
        return abilityMap.containsKey("image_index") ? abilityMap.get("image_index").isSupport : false;
    }

    public boolean isSupportHighLight() {
        return abilityMap.containsKey(PlatformConst.Abilities.HIGH_LIGHT.toString()) ? abilityMap.get(PlatformConst.Abilities.HIGH_LIGHT.toString()).isSupport : false;
    }
    public boolean isSupporLigthSwitchFlash() {
        return abilityMap.containsKey(PlatformConst.Abilities.LIGHT_SWITCH_FLASH.toString()) ? abilityMap.get(PlatformConst.Abilities.LIGHT_SWITCH_FLASH.toString()).isSupport : false;
    }
    public boolean isOffLightSwitchAuto() {
        return abilityMap.containsKey(PlatformConst.Abilities.LIGHT_SWITCH_AUTO_OFF.toString()) ? abilityMap.get(PlatformConst.Abilities.LIGHT_SWITCH_AUTO_OFF.toString()).isSupport : false;
    }
    public boolean isSupportLightPlan() {
        return abilityMap.containsKey(PlatformConst.Abilities.LIGHT_PLAN.toString()) ? abilityMap.get(PlatformConst.Abilities.LIGHT_PLAN.toString()).isSupport : false;
    }
    public boolean lightSwitchSupport(){
        if (isDeviceCM()) {
            return isSupportLightSwitch();
        }
        return false;
    }
    public boolean isSupportLightSwitch() {
        return abilityMap.containsKey("light_switch") ? abilityMap.get("light_switch").isSupport : false;
    }
    public boolean voiceWarningSupport(){
        return isDeviceCM() && isSupportVoiceWarning();
    }
    public boolean isSupportVoiceWarning() {
        return abilityMap.containsKey("voice_warning") ? abilityMap.get("voice_warning").isSupport : false;
    }
    public boolean isSupportApMode() {
        return abilityMap.containsKey("ap_mode") ? abilityMap.get("ap_mode").isSupport : false;
    }
    public boolean isSupport4G() {
        return abilityMap.containsKey(PlatformConst.Abilities.SIM_4G.toString()) ? abilityMap.get(PlatformConst.Abilities.SIM_4G.toString()).isSupport : false;
    }
    public boolean isSupport4GSignal() {
        return abilityMap.containsKey(PlatformConst.Abilities.SIGNAL_4G.toString()) ? abilityMap.get(PlatformConst.Abilities.SIGNAL_4G.toString()).isSupport : false;
    }
    public boolean isSupportTimezone() {
        // Unlike its neighbours, a missing time_zone entry counts as supported.
        return abilityMap.containsKey("time_zone") ? abilityMap.get("time_zone").isSupport : true;
    }
    public boolean isSupportF720to1080() {
        return abilityMap.containsKey("720_to_1080") ? abilityMap.get("720_to_1080").isSupport : false;
    }
    public boolean isSupportF720to1080Video() {
        return abilityMap.containsKey("720_to_1080_video") ? abilityMap.get("720_to_1080_video").isSupport : false;
    }
    public boolean isSupportTimedRecording() {
        if(abilityMap.containsKey("timed_recording")){
            boolean ret = abilityMap.get("timed_recording").isSupport;
            if (TextUtils.isEmpty(currentVersion)) {
                return ret;
            } else {
                try {
                    int start = currentVersion.lastIndexOf(".");
                    int end = currentVersion.lastIndexOf("_");
                    String current = currentVersion.substring(start + 1, end);
                    start = abilityMap.get("timed_recording").version.lastIndexOf(".");
                    end = abilityMap.get("timed_recording").version.lastIndexOf("_");
                    String recommendVersion = abilityMap.get("timed_recording").version.substring(start + 1, end);
                    int ret1 = current.compareTo(recommendVersion);
                    return ret1 >= 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        }else{
            return false;
        }
    }
    public boolean isSupportonoff_timerange() {
        return abilityMap.containsKey("light_onoff_timerange") ? abilityMap.get("light_onoff_timerange").isSupport : false;
    }
    public String getLight_onoff_timerange() {
        // Returns the entry's version string instead of a flag, or an empty string when the entry
        // is absent; the same holds for the two getters further down.
        return abilityMap.containsKey("light_onoff_timerange") ? abilityMap.get("light_onoff_timerange").version : "";
    }

    private boolean isSupportSpeed2XForIot() {
        // Used by isSupportSpeed2X for A-prefixed devices.
        return abilityMap.containsKey(PlatformConst.Abilities.SUPPORT_SPEED_2X.toString()) ? abilityMap.get(PlatformConst.Abilities.SUPPORT_SPEED_2X.toString()).isSupport : false;
    }
    public boolean isSupporttrancking_recovery() {
        return abilityMap.containsKey("trancking_recovery") ? abilityMap.get("trancking_recovery").isSupport : false;
    }
    public String getSupportLight_trancking_recovery() {
        return abilityMap.containsKey("trancking_recovery") ? abilityMap.get("trancking_recovery").version : "";
    }
    public boolean isSupportwhite_light_30_off() {
        return abilityMap.containsKey("white_light_30_off") ? abilityMap.get("white_light_30_off").isSupport : false;
    }
    public String getWhite_light_30_off() {
        return abilityMap.containsKey("white_light_30_off") ? abilityMap.get("white_light_30_off").version : "";
    }
    public boolean isSupportTimeWakeup() {
        return abilityMap.containsKey(PlatformConst.Abilities.BATTERY_TIME_WAKEUP.toString()) ? abilityMap.get(PlatformConst.Abilities.BATTERY_TIME_WAKEUP.toString()).isSupport : false;
    }

    public boolean isSupportVideoClip() {
        return abilityMap.containsKey(PlatformConst.Abilities.ALARM_VIDEO_CLIP.toString()) ? abilityMap.get(PlatformConst.Abilities.ALARM_VIDEO_CLIP.toString()).isSupport : false;
    }
    public boolean isSupportNight_ledNew() {
        return abilityMap.containsKey("night_led_new") ? abilityMap.get("night_led_new").isSupport : false;
    }
    public boolean isSupportMove_control() {
        return abilityMap.containsKey("move_control") ? abilityMap.get("move_control").isSupport : false;
    }
    public boolean isSupportPanorama_photo() {
        return abilityMap.containsKey(PlatformConst.Abilities.PANORAMA_PHOTO.toString()) ? abilityMap.get(PlatformConst.Abilities.PANORAMA_PHOTO.toString()).isSupport : false;
    }
    public boolean isSupportPreset() {
        return abilityMap.containsKey(PlatformConst.Abilities.PRESET.toString()) ? abilityMap.get(PlatformConst.Abilities.PRESET.toString()).isSupport : false;
    }
    public boolean isSupportMotion_track() {
        return abilityMap.containsKey(PlatformConst.Abilities.MOTION_TRACK.toString()) ? abilityMap.get(PlatformConst.Abilities.MOTION_TRACK.toString()).isSupport : false;
    }
    public boolean isSupportDeviceRestart() {
        // Version-gated checks like this one need the flag set and a currentVersion that passes
        // AntsUtil.isSupportVersion for the entry; a missing entry gives false.
        if(abilityMap.containsKey(PlatformConst.Abilities.RESTART_CAM.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.RESTART_CAM.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }

    public boolean isSupportDeviceRestartOff() {
        if(abilityMap.containsKey(PlatformConst.Abilities.RESTART_CAM_OFF.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.RESTART_CAM_OFF.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }
    public boolean isSupportDeviceRestartNow() {
        if(abilityMap.containsKey(PlatformConst.Abilities.RESTART_CAM_DO.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.RESTART_CAM_DO.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }
    public boolean isSupportRecordingDuration() {
        return abilityMap.containsKey(PlatformConst.Abilities.SD_RECORDING_DURATION.toString()) ? abilityMap.get(PlatformConst.Abilities.SD_RECORDING_DURATION.toString()).isSupport : false;
    }
    public boolean isSupportRecordResolution() {
        return abilityMap.containsKey(PlatformConst.Abilities.RECORD_RESOLUTION.toString()) ? abilityMap.get(PlatformConst.Abilities.RECORD_RESOLUTION.toString()).isSupport : false;
    }
    public boolean isSupportNewTimerRecord() {
        if(abilityMap.containsKey(PlatformConst.Abilities.SD_RECORDING_NEW.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.SD_RECORDING_NEW.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }

    public boolean isSupportNewEventRecord() {
        return abilityMap.containsKey(PlatformConst.Abilities.SD_RECORDING_MODE.toString()) ? abilityMap.get(PlatformConst.Abilities.SD_RECORDING_MODE.toString()).isSupport : false;
    }
    public boolean isSupportSDRecordingQuality() {
        return abilityMap.containsKey(PlatformConst.Abilities.SD_RECORDING_QUALITY.toString()) ? abilityMap.get(PlatformConst.Abilities.SD_RECORDING_QUALITY.toString()).isSupport : false;
    }
    public boolean isSupport4GDormancy() {
        return abilityMap.containsKey(PlatformConst.Abilities.DEVICE_4G_DORMANCY.toString()) ? abilityMap.get(PlatformConst.Abilities.DEVICE_4G_DORMANCY.toString()).isSupport : false;
    }
    public boolean isSupportNewSD() {
        if(abilityMap.containsKey(PlatformConst.Abilities.SD_PLAYBACK_NEW.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.SD_PLAYBACK_NEW.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }

    public boolean isSupportAlarmFreq() {
        return abilityMap.containsKey(PlatformConst.Abilities.ALARM_FREQ.toString()) ? abilityMap.get(PlatformConst.Abilities.ALARM_FREQ.toString()).isSupport : false;
    }
    public boolean isSupportAlarmFreqHigh() {
        if(abilityMap.containsKey(PlatformConst.Abilities.ALARM_FREQ_HIGH.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.ALARM_FREQ_HIGH.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }
    public boolean isSupportCloseAlarmFreq() {
        return abilityMap.containsKey(PlatformConst.Abilities.CLOSE_ALARM_FREQ.toString()) ? abilityMap.get(PlatformConst.Abilities.CLOSE_ALARM_FREQ.toString()).isSupport : false;
    }
    public boolean isAlarmFreqCloseSet() {
        return abilityMap.containsKey(PlatformConst.Abilities.ALARM_FREQ_CLOSE_SET.toString()) ? abilityMap.get(PlatformConst.Abilities.ALARM_FREQ_CLOSE_SET.toString()).isSupport : false;
    }
    public boolean isSupport4GVideo() {
        return abilityMap.containsKey(PlatformConst.Abilities.DEVICE_4G_ONLY_IMG.toString()) ? abilityMap.get(PlatformConst.Abilities.DEVICE_4G_ONLY_IMG.toString()).isSupport : false;
    }
    public boolean isSupportPeopleTrack() {
        return abilityMap.containsKey(PlatformConst.Abilities.PEOPLE_TRACK.toString()) ? abilityMap.get(PlatformConst.Abilities.PEOPLE_TRACK.toString()).isSupport : false;
    }
    public boolean isSupportBaby_cry() {
        if(abilityMap.containsKey("baby_cry")){
            // On 7.1 firmware, baby-cry detection is reported as unsupported whenever
            // abnormal-voice detection is supported; in every other case the baby_cry flag
            // decides.
            if (!TextUtils.isEmpty(currentVersion)
                    && currentVersion.startsWith("7.1")){
                if(isSupportAbnormal_voice()){
                return false;
                }
            }
            return abilityMap.get("baby_cry").isSupport;
        }else{
            return false;
        }
    }
    //doorbell检测
    private boolean isSupportDoorBell() {
        return abilityMap.containsKey(PlatformConst.Abilities.DOORBELL_IOT.toString()) ? abilityMap.get(PlatformConst.Abilities.DOORBELL_IOT.toString()).isSupport : false;
    }
    //Pir检测
    public boolean isSupportPir() {
        return abilityMap.containsKey(PlatformConst.Abilities.DOORBELL_PIR.toString()) ? abilityMap.get(PlatformConst.Abilities.DOORBELL_PIR.toString()).isSupport : false;
    }
    public boolean isSupportAlarmVoice() {
        if(abilityMap.containsKey(PlatformConst.Abilities.ALARM_BELL.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.ALARM_BELL.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }
    public boolean isSupportVoicePackage() {
        if (abilityMap.containsKey(PlatformConst.Abilities.VOICE_PACKET.toString())) {
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.VOICE_PACKET.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        } else {
            return false;
        }
    }
    public boolean isSupportPlayPause() {
        return abilityMap.containsKey(PlatformConst.Abilities.PLAY_PAUSE.toString()) ? abilityMap.get(PlatformConst.Abilities.PLAY_PAUSE.toString()).isSupport : false;
    }
    public boolean isSupportDoorBellDetectionPeriod() {
        return abilityMap.containsKey(PlatformConst.Abilities.DETECTION_PERIOD.toString()) ? abilityMap.get(PlatformConst.Abilities.DETECTION_PERIOD.toString()).isSupport : false;
    }
    public boolean isSupportPirSetting() {
        return abilityMap.containsKey(PlatformConst.Abilities.PIR_SETTING.toString()) ? abilityMap.get(PlatformConst.Abilities.PIR_SETTING.toString()).isSupport : false;
    }
    //镜头亮灯时长设置
    public boolean isSupportLightTime() {
        return abilityMap.containsKey(PlatformConst.Abilities.LIGHTING_TIME.toString()) ? abilityMap.get(PlatformConst.Abilities.LIGHTING_TIME.toString()).isSupport : false;
    }
    //是否关闭夜视
    public boolean isSupportCloseNightMode() {
        return abilityMap.containsKey(PlatformConst.Abilities.CLOSE_NIGHT_MODE.toString()) ? abilityMap.get(PlatformConst.Abilities.CLOSE_NIGHT_MODE.toString()).isSupport : false;
    }

    public boolean isSupportLightSwitchNightVision() {
        return abilityMap.containsKey(PlatformConst.Abilities.LIGHT_SWITCH_NIGHT_VISION.toString()) ? abilityMap.get(PlatformConst.Abilities.LIGHT_SWITCH_NIGHT_VISION.toString()).isSupport : false;
    }

    public boolean isSupport2_5K() {
        return abilityMap.containsKey(PlatformConst.Abilities.IMITATE_2_5K.toString()) ? abilityMap.get(PlatformConst.Abilities.IMITATE_2_5K.toString()).isSupport : false;
    }

    public boolean isSupport3K() {
        return abilityMap.containsKey(PlatformConst.Abilities.IMITATE_3K.toString()) ? abilityMap.get(PlatformConst.Abilities.IMITATE_3K.toString()).isSupport : false;
    }

    public boolean isSupport2K() {
        return abilityMap.containsKey(PlatformConst.Abilities.IMITATE_2K.toString()) ? abilityMap.get(PlatformConst.Abilities.IMITATE_2K.toString()).isSupport : false;
    }
    public boolean isSupportFaceDetect() {
        if(abilityMap.containsKey(PlatformConst.Abilities.FACE_DETECT.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.FACE_DETECT.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }
    }
    //支持破坏检测设置
    public boolean isSupportTamperDetection() {
        if(abilityMap.containsKey(PlatformConst.Abilities.TAMPER_DETECTION.toString())) {
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.TAMPER_DETECTION.toString());
            // Covers a key that is present with a null value, which containsKey alone does not
            // rule out.
            if (info != null) {
                return info.isSupport;
            }
        }
        return false;
    }
    public boolean isSupportBatteryAlarmTime() {
        if(abilityMap.containsKey(PlatformConst.Abilities.BATTERY_ALARM_TIME.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.BATTERY_ALARM_TIME.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else{
            return false;
        }

    }
    public boolean isSupportSmartRecord() {
        if(abilityMap.containsKey(PlatformConst.Abilities.POWER_SAVING_MODE.toString())){
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.POWER_SAVING_MODE.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }else {
            return false;
        }
    }
    //判断设备是否播放时间戳
    public boolean isAbilityLiveTimeStamp() {
        return abilityMap.containsKey(PlatformConst.Abilities.TIME_STAMP_LV_TP_CONTROL.toString()) ? abilityMap.get(PlatformConst.Abilities.TIME_STAMP_LV_TP_CONTROL.toString()).isSupport : false;
    }
    public boolean isBallCamera() {
        // A DUAL_CAM entry marks a ball camera, which getIpcType, cloudAlarmMix, disableUpgrade
        // and the ballSupport feature all depend on.
        return abilityMap.containsKey(PlatformConst.Abilities.DUAL_CAM.toString()) ? abilityMap.get(PlatformConst.Abilities.DUAL_CAM.toString()).isSupport : false;
    }
    // 云端告警是否为双画面
    public boolean cloudAlarmMix() {
        // With a CLOUD_ALARM_MIX entry, the result is its flag or a ball camera. Without the
        // entry, it is a ball camera or a mix-ball camera, where mix-ball means the DUAL_CAM_MIX
        // flag or the version-gated DUAL_CAM_NEW ability.
        if (abilityMap.containsKey(PlatformConst.Abilities.CLOUD_ALARM_MIX.toString())) {
            return abilityMap.get(PlatformConst.Abilities.CLOUD_ALARM_MIX.toString()).isSupport || isBallCamera();
        } else {
            return isBallCamera() || isMixBallCamera();
        }
    }

    public boolean isMixBallCamera(){
        if (abilityMap.containsKey(PlatformConst.Abilities.DUAL_CAM_MIX.toString())) {
            return abilityMap.get(PlatformConst.Abilities.DUAL_CAM_MIX.toString()).isSupport || isMixNewCamera();
        }
        return isMixNewCamera();
    }
    public boolean isMixNewCamera(){

        if(abilityMap.containsKey(PlatformConst.Abilities.DUAL_CAM_NEW.toString())) {
            AbilityInfo info = abilityMap.get(PlatformConst.Abilities.DUAL_CAM_NEW.toString());
            return info.isSupport && AntsUtil.isSupportVersion(currentVersion, info);
        }
        return false;
    }
    public String getIpcType(){
        return isBallCamera() ? "1" : "";
    }
    public boolean isH52GA() {
        return (model != null && model.equals(YUNYI_MODEL_H52GA));
    }

    @Override
    public int getInterestsGetState() {

        return 0;
    }

    @Override
    public boolean isAbilityEx(String name) {
        return false;
    }

    /**
     * Only ball cameras can be blocked. The second underscore-separated part of currentVersion is
     * compared as a string with a fixed twelve-digit value. If it sorts lower, message-driven
     * upgrades are blocked, and other upgrades are blocked unless upgradeType is 5. A version
     * without an underscore, a null version (which throws inside the try) or a part that sorts at
     * or above the fixed value gives false.
     */
    public boolean disableUpgrade(boolean isMessage, int upgradeType) {
        if(isBallCamera()){
            try {
                String[] split = currentVersion.split("_");
                if(split == null || split.length <=1) return false;
                int ret = split[1].compareTo("202310151800");
                if(ret  < 0){
                    if(isMessage) return true;
                    return upgradeType != 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals because only UID contributes: a null UID gives 31, and any other
        // UID gives 31 plus UID.hashCode().
        int result = 1;
        result = 31 * result + (this.UID == null ? 0 : this.UID.hashCode());
        return result;
    }

    public String toString() {
        // Debug summary of selected fields in key=value form, each ending with a semicolon;
        // viewPassword and the license key are not included.
        String deviceInfo;
        deviceInfo = "UID=" + UID + ";";
        deviceInfo += "DID=" + DID + ";";
        deviceInfo += "UUID=" + UUID + ";";
        deviceInfo += "nickName=" + nickName + ";";
        deviceInfo += "description=" + description + ";";
        deviceInfo += "isOnLine=" + online + ";";
        deviceInfo += "mac=" + mac + ";";
        deviceInfo += "productId=" + productId + ";";
        deviceInfo += "isPublic=" + isPublic + ";";
        deviceInfo += "isLightOn=" + isLightOn + ";";
        deviceInfo += "isLiveOn=" + isLiveOn + ";";
        return deviceInfo;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the UID alone, and only objects of exactly the same class can be equal, so a
        // subclass instance never equals a DeviceInfo with the same UID.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        if (this.UID == null) {
            if (other.UID != null) {
                return false;
            }
        } else if (!this.UID.equals(other.UID)) {
            return false;
        }
        return true;
    }

    @Override
    public int compareTo(DeviceInfo other) {
        // Sort order puts isMy false before isMy true, then online before offline, then nickName
        // in natural string order; a null argument sorts before this device. Devices with
        // different UIDs compare as 0 when these three match, so the order is not consistent with
        // equals.
        if (other == null) {
            return 1;
        }
        if (isMy != other.isMy) {
            return isMy ? 1 : -1;
        }
        if (online != other.online) {
            return online ? -1 : 1;
        }
        return nickName.compareTo(other.nickName);
    }


    /**
     * Merges fields from another instance with the same UID and does nothing otherwise. UID, the
     * tnp settings, feature and abilityMap are left untouched.
     */
    public void updateDeviceInfo(DeviceInfo deviceInfo) {
        if (equals(deviceInfo)) {
            this.DID = deviceInfo.DID;
            this.model = deviceInfo.model;
            this.nickName = deviceInfo.nickName;
            this.isMy = deviceInfo.isMy;
            this.isShare = deviceInfo.isShare;
            this.isPublic = deviceInfo.isPublic;
            this.isPrivate = deviceInfo.isPrivate;
            this.viewAccount = deviceInfo.viewAccount;
            this.description = deviceInfo.description;
            this.ssid = deviceInfo.ssid;
            this.latitude = deviceInfo.latitude;
            this.longitude = deviceInfo.longitude;
            this.localIp = deviceInfo.localIp;
            this.mac = deviceInfo.mac;
            this.productId = deviceInfo.productId;
            this.parentDid = deviceInfo.parentDid;
            this.parentModel = deviceInfo.parentModel;
            this.shareCount = deviceInfo.shareCount;
            this.shareType = deviceInfo.shareType;
            this.fromUser = deviceInfo.fromUser;
            this.isVerifyCode = deviceInfo.isVerifyCode;
            this.rssi = deviceInfo.rssi;
            this.signalQuality = deviceInfo.signalQuality;
            this.isVerifyCode = deviceInfo.isVerifyCode;
            this.isMediaEncrypted = deviceInfo.isMediaEncrypted;
            this.sdStatus = deviceInfo.sdStatus;
            this.isSetPincode = deviceInfo.isSetPincode;
            this.accessRight = deviceInfo.accessRight;
            this.accessCount = deviceInfo.accessCount;
            this.lastAccessTime = deviceInfo.lastAccessTime;
            this.sharedTime = deviceInfo.sharedTime;
            this.sharedBy = deviceInfo.sharedBy;
            this.isGroupBindable = deviceInfo.isGroupBindable;
            this.currentVersion = deviceInfo.currentVersion;
            this.battery = deviceInfo.battery;
            this.battery_chg = deviceInfo.battery_chg;
            this.state = deviceInfo.state;
            // An empty incoming password never erases one that is already known.
            if(!TextUtils.isEmpty(deviceInfo.viewPassword)){
                this.viewPassword = deviceInfo.viewPassword;
            }

            // Online state is copied only when the feature table says status does not come over
            // P2P; otherwise checkOnlineStatus owns online and lastOnlineTime. This call loads the
            // table if it isn't cached yet.
            if(getFeature().getOnlineStatusP2p() == 0) {
                this.online = deviceInfo.online;
                this.lastOnlineTime = deviceInfo.lastOnlineTime;
            }
        }
    }

    /**
     * Receives the result of checkOnlineStatus; a failed query arrives as false.
     */
    public interface OnlineStatusCallback {
        void onlineStatus(boolean online);
    }

}
