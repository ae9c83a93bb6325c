// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: what a login learns of the device.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	public byte[] sSerialNumber = new byte[48];
}
