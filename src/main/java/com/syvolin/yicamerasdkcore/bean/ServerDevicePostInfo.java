/*
 * YiCameraSdkService.setDevicesInfo sends these fields to the cloud as JSON keys under their own
 * names, so app_param keeps its underscore and is sent as a string.
 */
package com.syvolin.yicamerasdkcore.bean;

/** A camera's settings as sent to the cloud. */
public class ServerDevicePostInfo {
    public final String uid;
    public final String timezone;
    public final String language;
    public final String app_param;

    public ServerDevicePostInfo(String uid, String timezone, String language, String appParam) {
        this.uid = uid;
        this.timezone = timezone;
        this.language = language;
        this.app_param = appParam;
    }
}
