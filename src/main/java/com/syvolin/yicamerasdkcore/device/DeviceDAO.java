/*
 * Storage of the account's cameras: a full read, bulk writes, a delete of all cameras, and
 * single-field updates by uid; DevicesManager.load uses queryAllDevices.
 */
package com.syvolin.yicamerasdkcore.device;

import java.util.List;

/** The cameras of the account, kept by AppDataBase. */
public interface DeviceDAO {
    List<DeviceInfo> queryAllDevices();

    void insert(List<DeviceInfo> deviceList);

    void update(List<DeviceInfo> deviceList);

    void update(DeviceInfo deviceInfo);

    void deleteAllDevices();

    void updateDevicePassword(String uid, String password);

    void updateDeviceName(String uid, String name);

    void updateDeviceTimeZone(String uid, String timeZone);
}
