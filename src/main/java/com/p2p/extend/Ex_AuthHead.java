package com.p2p.extend;

/**
 * 16-byte head of an auth message, laid out as the IO control head: auth type at 0 (1 request,
 * 2 response, 3 OK, 4 failed), payload size at 2. The payload follows the head.
 */
public class Ex_AuthHead {
	public static final int LEN_HEAD = 16;

	int authType = 0;
	int dataSize = 0;

	public void setData(byte[] data) {
		if (data == null || data.length < LEN_HEAD) {
			authType = 0;
			dataSize = 0;
			return;
		}
		authType = Packet.byteArrayToShort_Little(data, 0) & 0xFFFF;
		dataSize = Packet.byteArrayToShort_Little(data, 2) & 0xFFFF;
	}

	public int getAuthType() {
		return authType;
	}

	public int getDataSize() {
		return dataSize;
	}
}
