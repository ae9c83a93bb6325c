package com.syvolin.yicamerasdkcore.consts;

/** State of the camera being added, shared by the setup screens. */
public class DeviceConst {
    /** The model of the camera being bound; empty until known. */
    public static String bindDeviceModel = "";
    /** True when the user typed the Wi-Fi password instead of picking a saved one. */
    public static boolean isManualWifiPassword = false;
}
