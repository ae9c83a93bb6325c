package com.p2p.extend;

/**
 * 128-byte name block: byte 0 is 1 when the camera can draw a custom name on the video, bytes
 * 4..63 hold the custom name and bytes 64..127 the nickname.
 */
public class Ex_IOCTRLCustomName {
	public static final int LEN_HEAD = 128;

	private boolean customOsdSupport;
	private String customName = "";
	private String nickname = "";

	public Ex_IOCTRLCustomName() {
	}

	/**
	 * A shorter block keeps the fields it holds; the missing ones stay empty.
	 */
	public Ex_IOCTRLCustomName(byte[] data) {
		if (data == null || data.length < 1) {
			return;
		}
		customOsdSupport = data[0] == 1;
		if (data.length > 4) {
			customName = Packet.byteArrayToString(data, 4, Math.min(60, data.length - 4)).trim();
		}
		if (data.length > 64) {
			nickname = Packet.byteArrayToString(data, 64, Math.min(64, data.length - 64)).trim();
		}
	}

	/**
	 * Names are UTF-8 and cut to their fields (60 and 64 bytes).
	 */
	public byte[] getByteCustomName(String customName, String nickname) {
		byte[] data = new byte[LEN_HEAD];
		byte[] name = customName.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		byte[] nick = nickname.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		System.arraycopy(name, 0, data, 4, Math.min(name.length, 60));
		System.arraycopy(nick, 0, data, 64, Math.min(nick.length, 64));
		return data;
	}

	public boolean isCustomOsdSupport() {
		return customOsdSupport;
	}

	public String getCustomName() {
		return customName;
	}

	public String getNickname() {
		return nickname;
	}
}
