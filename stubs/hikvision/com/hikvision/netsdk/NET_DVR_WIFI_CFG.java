// Stand-in for the Hikvision device SDK (com.hikvision), a vendor binary the registry does not serve: a device's Wi-Fi settings.
package com.hikvision.netsdk;

public class NET_DVR_WIFI_CFG {
	public int dwMode;
	public int dwSecurity;
	public byte[] sEssid = new byte[32];
	public final WpaPsk wpa_psk = new WpaPsk();

	public static class WpaPsk {
		public int dwKeyLength;
		public byte[] sKeyInfo = new byte[64];
	}
}
