package com.p2p.extend;

/**
 * 8-byte IR light block: byte 0 is 1 while the light is on.
 */
public class Ex_IOCTRLLightControl {
	public static final int LEN_HEAD = 8;

	int lightStatus = 0;

	public void setData(byte[] data) {
		lightStatus = (data == null || data.length < 1) ? 0 : data[0] & 0xFF;
	}

	public int getLightStatus() {
		return lightStatus;
	}
}
