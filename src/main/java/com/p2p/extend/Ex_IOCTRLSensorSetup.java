package com.p2p.extend;

import java.util.ArrayList;
import java.util.List;

/**
 * Sensor list answer: the count as a little-endian int at 0, then that many SensorInfo records.
 */
public class Ex_IOCTRLSensorSetup {

	/**
	 * Records that would run past the end are left out, so the list may be shorter than the count.
	 */
	public List<SensorInfo> getStoredPositionList(byte[] data) {
		List<SensorInfo> list = new ArrayList<>();
		if (data == null || data.length < 4) {
			return list;
		}
		int count = Packet.byteArrayToInt_Little(data, 0);
		for (int i = 0, offset = 4; i < count && offset + SensorInfo.LEN_HEAD <= data.length; i++, offset += SensorInfo.LEN_HEAD) {
			list.add(new SensorInfo(data, offset));
		}
		return list;
	}
}
