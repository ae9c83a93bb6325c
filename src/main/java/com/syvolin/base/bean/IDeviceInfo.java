/*
 * Declares the queries the kit's screens make of one device: identity strings, flags, numeric
 * settings, a per-key config lookup and a sync trigger.
 */
package com.syvolin.base.bean;

/** What the kit's screens ask of a device. */
public interface IDeviceInfo {
    String getUid();

    String getDid();

    String getModel();

    String getNickName();

    String getPinCode();

    String getTimezone();

    String getViewPassword();

    String getDeviceConfig(String key);

    boolean hasViewPermission();

    boolean isAbilityEx(String name);

    boolean isCloudPromoteDevice();

    boolean isDeviceExAbilityCanUse(String name);

    boolean isH18OrM20();

    boolean isIot();

    boolean isMyDevice();

    boolean isOnline();

    boolean isOpen();

    boolean isOthers();

    boolean isSupportDefaultHd();

    /**
     * Takes a DeviceFeature value, unlike isAbilityEx and isDeviceExAbilityCanUse, which take a
     * name string.
     */
    boolean isSupportFeature(DeviceFeature feature);

    boolean isUtc();

    boolean isVideoAlertFlag();

    int getChooseResolution();

    int getDeviceIconRes();

    int getInterestsGetState();

    int getResolution();

    int getShareType();

    /**
     * Returns an int despite the is-prefix, so callers compare a number rather than test a
     * boolean.
     */
    int isSetPincode();

    long lastOnlineTime();

    void triggerCameraSyncFromServer();
}
