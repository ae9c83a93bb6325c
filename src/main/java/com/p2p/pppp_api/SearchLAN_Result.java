/*
 * Holds one device found by a local-network search (device ID, optional model name, IP address),
 * set once through the constructors and read through getters.
 */
package com.p2p.pppp_api;

import android.text.TextUtils;

public class SearchLAN_Result
{
    String mDeviceId;
    String mModelName;
    String mIpAddress;

    public SearchLAN_Result() { }

    public SearchLAN_Result(String did) { this.mDeviceId = did; }

    public SearchLAN_Result(String did, String ipAddress) {
        this.mDeviceId = did;
        this.mIpAddress = ipAddress;
    }

    public  SearchLAN_Result(String did, String modelName, String ipAddress) {
        this.mDeviceId = did;
        this.mModelName = modelName;
        this.mIpAddress = ipAddress;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /**
     * Null or empty becomes "", so callers need no null check; getDeviceId has no such guard and
     * can return null.
     */
    public String getIPAddress() { return TextUtils.isEmpty(mIpAddress) ? "" : mIpAddress; }

    public String getModelName() {
        return TextUtils.isEmpty(mModelName) ? "" : mModelName;
    }
}
