package com.p2p.extend;

/**
 * 16-byte head of an IO control message: type (unsigned 16-bit) at 0, payload size (unsigned
 * 16-bit) at 2, XOR key at 4; bytes 5..15 are reserved. The payload follows the head.
 */
public class AVIOCtrlHead {
	public static final int LEN_HEAD = 16;

	int nIOCtrlType = 0;
	int nDataSize = 0;
	byte XorKey = 0;

	public void setData(byte[] data, int offset) {
		if (data == null || data.length < offset + LEN_HEAD) {
			nIOCtrlType = 0;
			nDataSize = 0;
			XorKey = 0;
			return;
		}
		nIOCtrlType = Packet.byteArrayToShort_Little(data, offset) & 0xFFFF;
		nDataSize = Packet.byteArrayToShort_Little(data, offset + 2) & 0xFFFF;
		XorKey = data[offset + 4];
	}

	public int getIOCtrlType() {
		return nIOCtrlType;
	}

	public int getDataSize() {
		return nDataSize;
	}

	public byte getXorKey() {
		return XorKey;
	}
}
