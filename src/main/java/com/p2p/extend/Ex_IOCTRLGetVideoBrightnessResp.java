package com.p2p.extend;

/**
 * 8-byte brightness block: channel at byte 0 and the brightness as a little-endian int at 1..4.
 */
public class Ex_IOCTRLGetVideoBrightnessResp {
	public static final int LEN_HEAD = 8;

	int channel = 0;
	int brightness = 0;

	public void setData(byte[] data, int offset) {
		if (data == null || data.length < offset + LEN_HEAD) {
			channel = 0;
			brightness = 0;
			return;
		}
		channel = data[offset] & 0xFF;
		brightness = Packet.byteArrayToInt_Little(data, offset + 1);
	}

	public int getBrightnessValue() {
		return brightness;
	}

	/**
	 * The value the block carries for a brightness the user picked; it is sent as it is.
	 */
	public int getBrightnessArrayValue(int brightness) {
		return brightness;
	}
}
