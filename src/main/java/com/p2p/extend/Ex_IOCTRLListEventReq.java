package com.p2p.extend;

/**
 * 24-byte event list request: channel as a little-endian int at 0, start time at 4 and end time
 * at 12 (Ex_DayTime_t, UTC), event type at 20 and index count at 21; 22..23 are reserved.
 */
public class Ex_IOCTRLListEventReq {
	public static final int LEN_HEAD = 24;

	public static byte[] parseContent(int channel, long startTime, long endTime, byte event, byte indexCount) {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		System.arraycopy(Ex_DayTime_t.parseContent(startTime), 0, data, 4, 8);
		System.arraycopy(Ex_DayTime_t.parseContent(endTime), 0, data, 12, 8);
		data[20] = event;
		data[21] = indexCount;
		return data;
	}
}
