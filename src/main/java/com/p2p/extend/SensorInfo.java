package com.p2p.extend;

/**
 * One external sensor paired with the camera: a 36-byte record with the index at byte 0, enabled
 * (1) at 1, type at 2 and the name in 4..35.
 */
public class SensorInfo {
	public static final int LEN_HEAD = 36;

	public int mIndex;
	public boolean mEnable;
	public int mType;
	public String mSensorName = "";

	SensorInfo(byte[] data, int offset) {
		mIndex = data[offset] & 0xFF;
		mEnable = data[offset + 1] == 1;
		mType = data[offset + 2] & 0xFF;
		mSensorName = Packet.byteArrayToString(data, offset + 4, 32);
	}

	public boolean isEnable() {
		return mEnable;
	}

	public int getindex() {
		return mIndex;
	}

	/**
	 * The type as text, for lists and logs.
	 */
	public String getTypeString() {
		return "type " + mType;
	}
}
