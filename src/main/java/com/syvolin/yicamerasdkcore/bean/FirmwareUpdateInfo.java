package com.syvolin.yicamerasdkcore.bean;

/** The cloud's answer about a newer firmware for a camera. */
public class FirmwareUpdateInfo {
    public boolean needUpdate;
    public boolean forceUpdate;
    public String version;
    public String message;
    public String downloadPath;
}
