package com.p2p.extend;

/**
 * The 4-byte head before every packet on a P2P channel: a 24-bit little-endian size at bytes 0..2
 * and the stream type at byte 3 (1 auth, 2 video, 3 audio, 4 IO control).
 */
public class AVStreamIOHead {
	public static final int LEN_HEAD = 4;

	int nStreamIOType = 0;
	int nDataSize = 0;

	public void setData(byte[] data) {
		if (data == null || data.length < LEN_HEAD) {
			nStreamIOType = 0;
			nDataSize = 0;
			return;
		}
		nDataSize = (data[0] & 0xFF) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16);
		nStreamIOType = data[3] & 0xFF;
	}

	public int getStreamIOType() {
		return nStreamIOType;
	}

	public int getDataSize() {
		return nDataSize;
	}
}
