// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve. It talks to a camera on
// its own access point; no camera answers here, so login fails and reads and writes of settings fail.
package com.hikvision.netsdk;

public class HCNetSDK {
	private static final HCNetSDK sInstance = new HCNetSDK();

	public static HCNetSDK getInstance() {
		return sInstance;
	}

	/** Returns a login handle, or -1 when the device cannot be reached. */
	public int NET_DVR_Login_V30(String address, int port, String user, String password, NET_DVR_DEVICEINFO_V30 deviceInfo) {
		return -1;
	}

	public boolean NET_DVR_Logout_V30(int loginId) {
		return loginId >= 0;
	}

	public boolean NET_DVR_GetDVRConfig(int loginId, int command, int channel, NET_DVR_WIFI_CFG config) {
		return false;
	}

	public boolean NET_DVR_SetDVRConfig(int loginId, int command, int channel, NET_DVR_WIFI_CFG config) {
		return false;
	}
}
