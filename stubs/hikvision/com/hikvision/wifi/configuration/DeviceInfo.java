// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: a device found on the LAN.
package com.hikvision.wifi.configuration;

public class DeviceInfo {
	private final String mSerialNo;

	public DeviceInfo(String serialNo) {
		mSerialNo = serialNo;
	}

	public String getSerialNo() {
		return mSerialNo;
	}
}
