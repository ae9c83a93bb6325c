package com.p2p.extend;

/**
 * 8-byte answer to a storage format: storage index as a little-endian int at 0 and the result as
 * a signed byte at 4 (-1 not supported, 0 success, 1 no card, 2 read-only, 3 hardware error,
 * 4 failed, 5 the camera reboots).
 */
public class Ex_IOCTRLFormatExtStorageResp {
	public static final int LEN_HEAD = 8;

	int storage = 0;
	int result = 4;

	/**
	 * Null or short input reads as a failed format.
	 */
	public void setData(byte[] data, int offset) {
		if (data == null || data.length < offset + LEN_HEAD) {
			storage = 0;
			result = 4;
			return;
		}
		storage = Packet.byteArrayToInt_Little(data, offset);
		result = data[offset + 4];
	}

	public int getStorage() {
		return storage;
	}

	public int getResult() {
		return result;
	}
}
