package com.p2p.extend;

/**
 * Battery of a remote camera: channel at byte 0 and the remaining capacity in percent at byte 1.
 */
public class Ex_IOCTRLRemoteCameraBatteryResp {

	private int capacity = 0;

	public Ex_IOCTRLRemoteCameraBatteryResp(byte[] data) {
		if (data != null && data.length >= 2) {
			capacity = data[1] & 0xFF;
		}
	}

	public int getCapacity() {
		return capacity;
	}
}
