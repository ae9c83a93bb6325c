/*
 * Device and account identifiers that can travel through an Android Parcel. Several string fields
 * default to a single space and others to an empty string, and device_type defaults to -1.
 */
package com.galnolor.esiotkit.media.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaAccountInfo implements Parcelable {
    public String mInitStr = " ";
    public String mDidStr = " ";
    public String mHubSn = " ";
    public String mDeviceName = " ";
    public int deviceChannel = 0;
    public String device_sn = " ";
    /**
     * Stays -1 after the public constructor, which does not set it; only the parcel constructor
     * assigns it.
     */
    public int device_type = -1;
    public String mVersionName = "";
    public String mReceiveVersion = "";
    public String mTimeInfo = "";
    /**
     * lev and userId are not written to the parcel. After a round trip lev is 0 and userId is the
     * empty string from its initializer, not the value that was sent.
     */
    public int lev;
    public String userId = "";

    public MediaAccountInfo(String mInitStr, String mDidStr, String mHubSn, String deviceSn, String mDeviceName, int deviceChannel, String userId) {
        this.mInitStr = mInitStr;
        this.mDidStr = mDidStr;
        this.mHubSn = mHubSn;
        this.mDeviceName = mDeviceName;
        this.device_sn = deviceSn;
        this.deviceChannel = deviceChannel;
        this.userId = userId;
    }

    /**
     * Reads ten values in the order writeToParcel writes them, so both lists must change together.
     */
    protected MediaAccountInfo(Parcel in) {
        mInitStr = in.readString();
        mDidStr = in.readString();
        mHubSn = in.readString();
        mDeviceName = in.readString();
        device_sn = in.readString();
        deviceChannel = in.readInt();
        device_type = in.readInt();
        mVersionName = in.readString();
        mReceiveVersion = in.readString();
        mTimeInfo = in.readString();
    }

    public static final Creator<MediaAccountInfo> CREATOR = new Creator<MediaAccountInfo>() {
        @Override
        public MediaAccountInfo createFromParcel(Parcel in) {
            return new MediaAccountInfo(in);
        }

        @Override
        public MediaAccountInfo[] newArray(int size) {
            return new MediaAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mInitStr);
        parcel.writeString(mDidStr);
        parcel.writeString(mHubSn);
        parcel.writeString(mDeviceName);
        parcel.writeString(device_sn);
        parcel.writeInt(deviceChannel);
        parcel.writeInt(device_type);
        parcel.writeString(mVersionName);
        parcel.writeString(mReceiveVersion);
        parcel.writeString(mTimeInfo);
    }
}
