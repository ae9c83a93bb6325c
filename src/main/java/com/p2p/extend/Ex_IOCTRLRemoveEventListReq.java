package com.p2p.extend;

/**
 * 24-byte request to remove the events of a period, laid out as the event list request: channel
 * at 0, start time at 4, end time at 12, delete type at 20, index count at 21.
 */
public class Ex_IOCTRLRemoveEventListReq {
	public static final int LEN_HEAD = 24;

	public static byte[] parseContent(int channel, long startTime, long endTime, byte deleteType, byte indexCount) {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		System.arraycopy(Ex_DayTime_t.parseContent(startTime), 0, data, 4, 8);
		System.arraycopy(Ex_DayTime_t.parseContent(endTime), 0, data, 12, 8);
		data[20] = deleteType;
		data[21] = indexCount;
		return data;
	}
}
