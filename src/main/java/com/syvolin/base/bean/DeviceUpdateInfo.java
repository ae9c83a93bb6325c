package com.syvolin.base.bean;

import java.io.Serializable;

/** A camera's firmware: what it runs and what the cloud offers. */
public class DeviceUpdateInfo implements Serializable {
    public String nSname;
    public String nProtocol;
    public String nCurrentVersion;
    public String nPreVersion;
    public int nSilentUpgrade;
    public boolean nSupportRecover;
    public boolean mNeedUpdate;
    public boolean mForceUpdate;
    public String mNewVersion;
    public String mNewMessage;
    public String mDownloadPath;
}
