package com.syvolin.yicamerasdkcore;

import android.content.Context;

import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/** The account's cameras as last fetched from the cloud, kept in memory and in AppDataBase. */
public class DevicesManager {
    private static final List<DeviceInfo> sDevices = new ArrayList<>();

    /** The cameras stored by an earlier run, until the cloud is asked again. */
    static void load(Context context) {
        List<DeviceInfo> stored = AppDataBase.getInstance(context).deviceDAO().queryAllDevices();
        synchronized (sDevices) {
            sDevices.clear();
            sDevices.addAll(stored);
        }
    }

    /** Replaces the list with the cloud's and stores it. */
    static void setDeviceList(List<DeviceInfo> devices) {
        synchronized (sDevices) {
            sDevices.clear();
            sDevices.addAll(devices);
        }
        AppDataBase db = AppDataBase.getInstance();
        if (db != null) db.replace(devices);
    }

    public static List<DeviceInfo> getDeviceList() {
        synchronized (sDevices) {
            return new ArrayList<>(sDevices);
        }
    }

    public static DeviceInfo findDeviceByUID(String uid) {
        if (uid == null) return null;
        synchronized (sDevices) {
            for (DeviceInfo d : sDevices) {
                if (uid.equals(d.UID)) return d;
            }
        }
        return null;
    }

    /** Adds the camera, or replaces the one with its uid, and stores it. */
    public static void putDevice(DeviceInfo device) {
        synchronized (sDevices) {
            for (int i = 0; i < sDevices.size(); i++) {
                if (sDevices.get(i).UID.equals(device.UID)) {
                    sDevices.set(i, device);
                    device = null;
                    break;
                }
            }
            if (device != null) sDevices.add(device);
        }
        AppDataBase db = AppDataBase.getInstance();
        if (db != null) db.replace(getDeviceList());
    }

    /** The cloud has news about a camera: fetch the account's cameras again. */
    public static void triggerCameraSyncFromServer(Context context, String uid) {
        YiCameraSdk.getDeviceList();
    }
}
