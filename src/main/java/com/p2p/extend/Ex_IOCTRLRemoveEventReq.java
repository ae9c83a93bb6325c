package com.p2p.extend;

/**
 * 20-byte request to remove one event: channel as a little-endian int at 0, the event time at 4
 * (Ex_DayTime_t, UTC), sync flag at 12, and the resend count as a little-endian int at 16.
 */
public class Ex_IOCTRLRemoveEventReq {
	public static final int LEN_HEAD = 20;

	public static byte[] parseContent(int channel, long eventTime, byte sync, int resendPkt) {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		System.arraycopy(Ex_DayTime_t.parseContent(eventTime), 0, data, 4, 8);
		data[12] = sync;
		System.arraycopy(Packet.intToByteArray_Little(resendPkt), 0, data, 16, 4);
		return data;
	}
}
