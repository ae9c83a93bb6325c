package com.p2p.extend;

import java.nio.charset.StandardCharsets;

/**
 * 512-byte cloud service block, as the camera also reports it: service at byte 0, auth method at
 * 1, then 128-byte text fields for device id (2..129), password (130..257) and user name
 * (258..385), and a 126-byte url (386..511).
 */
public class Ex_IOCTRLSetCloudServiceReq {
	public static final int LEN_HEAD = 512;

	/**
	 * Texts are UTF-8 and cut to their fields; a null text leaves its field zero.
	 */
	public static byte[] toBytes(int service, int auth, String deviceId, String password, String username, String url) {
		byte[] data = new byte[LEN_HEAD];
		data[0] = (byte) service;
		data[1] = (byte) auth;
		putText(data, 2, 128, deviceId);
		putText(data, 130, 128, password);
		putText(data, 258, 128, username);
		putText(data, 386, 126, url);
		return data;
	}

	private static void putText(byte[] data, int offset, int size, String text) {
		if (text == null) {
			return;
		}
		byte[] raw = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(raw, 0, data, offset, Math.min(raw.length, size));
	}
}
