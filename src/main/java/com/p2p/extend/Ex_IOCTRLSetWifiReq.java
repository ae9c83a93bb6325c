package com.p2p.extend;

/**
 * Request that moves the camera to a Wi-Fi network: SSID in bytes 0..31, password in 32..95,
 * mode at 96, encryption type at 97; the rest is reserved and zero.
 */
public class Ex_IOCTRLSetWifiReq {
	public static final int LEN_HEAD = 108;

	/**
	 * SSIDs over 32 bytes and passwords over 64 bytes are cut.
	 */
	public static byte[] toBytes(byte[] ssid, byte mode, byte enctype, byte[] password) {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(ssid, 0, data, 0, Math.min(ssid.length, 32));
		System.arraycopy(password, 0, data, 32, Math.min(password.length, 64));
		data[96] = mode;
		data[97] = enctype;
		return data;
	}
}
