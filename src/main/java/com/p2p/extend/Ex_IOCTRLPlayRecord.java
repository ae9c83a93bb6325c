package com.p2p.extend;

/**
 * 24-byte playback control: channel at 0, command at 4 (0x10 start download, 0x13 stop...),
 * parameter at 8 (little-endian ints) and the record time at 12 (Ex_DayTime_t, UTC).
 */
public class Ex_IOCTRLPlayRecord {
	public static final int LEN_HEAD = 24;

	public static byte[] parseContent(int channel, int param, int command, long recordTime) {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, data, 0, 4);
		System.arraycopy(Packet.intToByteArray_Little(command), 0, data, 4, 4);
		System.arraycopy(Packet.intToByteArray_Little(param), 0, data, 8, 4);
		System.arraycopy(Ex_DayTime_t.parseContent(recordTime), 0, data, 12, 8);
		return data;
	}
}
