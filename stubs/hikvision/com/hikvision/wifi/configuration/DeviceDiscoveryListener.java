// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: what LAN discovery reports.
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
	void onDeviceFound(DeviceInfo deviceInfo);

	void onDeviceLost(DeviceInfo deviceInfo);

	void onError(String message, int code);
}
