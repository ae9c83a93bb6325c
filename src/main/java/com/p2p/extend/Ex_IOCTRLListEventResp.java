/*
 * Parses an event-list response into a synchronized list of EventInfo. The 12-byte header carries
 * the channel (bytes 0–3), an end flag (9), an event count (10) and a UTC flag (11). After it come
 * 12-byte records, each holding an 8-byte timestamp followed by a type byte and a status byte. The
 * count is clamped to the number of whole records the array holds.
 */
package com.p2p.extend;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class Ex_IOCTRLListEventResp {
	public static final int LEN_HEAD = 3 * 4;

	public static final int MAX_CELL = 1008;

	public static final int STATUS_BUSY = -1;
	public static final int STATUS_LESS_THEN_100 = 1;

	private List<EventInfo> list = Collections.synchronizedList(new LinkedList<EventInfo>());
	private int eventCount = 0, m_eventEndFlag = 0;

	private static final String TAG = "Ex_IOCTRLListEventResp";

	public static class Ex_AvEvent_t {
		public static final int LEN_HEAD = 12;

		byte eventType;
		byte status;
		byte[] stUTCTime = new byte[8];
		byte[] reserved = new byte[2];
	}

	public Ex_IOCTRLListEventResp(byte[] bytes) {
		this.setData(bytes);
	}

	private void setData(final byte[] bytes ) {
		// Cleared first, so null or short input leaves an empty list and a count of 0.
		this.list.clear();

		if (bytes == null || bytes.length < Ex_IOCTRLListEventResp.LEN_HEAD) {
			this.eventCount = 0;
			return;
		}

		int channel = Packet.byteArrayToInt_Little(bytes, 0);
		m_eventEndFlag = bytes[9];
		// Read as a signed byte; a negative count makes the loop below do nothing.
		this.eventCount = bytes[10];
		boolean bUTC = (bytes[11] & 0x0FF) == 0x01;

		// For a 48-byte array, (48-12)/12 = 3 records fit, so a declared count of 5 is cut to 3.
		int available = (bytes.length - Ex_IOCTRLListEventResp.LEN_HEAD) / Ex_AvEvent_t.LEN_HEAD;
		if (this.eventCount > available)
			this.eventCount = available;

		if (this.eventCount > 0) {
			for (int i = 0; i < this.eventCount; i++) {
				byte[] utc = new byte[8];
				// Record i starts at 12 + 12*i; the 12 used as the header offset is
				// Ex_AvEvent_t.LEN_HEAD, which equals the list header size.
				System.arraycopy(bytes, Ex_AvEvent_t.LEN_HEAD + (i * Ex_AvEvent_t.LEN_HEAD), utc, 0, utc.length);

				Ex_DayTime_t day = new Ex_DayTime_t(utc);

				int index = (i * Ex_AvEvent_t.LEN_HEAD);

				// The type sits right after the 8 time bytes, and the status after that.
				byte eventType = bytes[Ex_AvEvent_t.LEN_HEAD + index + utc.length];
				int status = bytes[Ex_AvEvent_t.LEN_HEAD + index + utc.length + 1];

				EventInfo info = new EventInfo(channel, eventType, day.getTimeInMillis(bUTC), status);
				this.list.add(info);
			}
		}
	}

	public int getCount() {
		return this.eventCount;
	}

	public int getEventEndFlag () {
		return this.m_eventEndFlag;
	}

	/**
	 * Returns the live synchronized list, so a later parse would change what callers hold.
	 */
	public List<EventInfo> getEventInfoList() {
		return this.list;
	}
}
