package com.p2p.extend;

/**
 * 8 switches, one byte each (1 = on): email alert, email with JPEG, event notification, manual
 * recording, auto-delete recordings, soft AP connected, real-time snapshot, call with snapshot.
 */
public class Ex_IOCTRLOnOffValue {
	public static final int LEN_HEAD = 8;

	private final byte[] values = new byte[LEN_HEAD];

	/**
	 * Null or short input turns every switch off.
	 */
	public void setData(byte[] data) {
		if (data == null || data.length < LEN_HEAD) {
			java.util.Arrays.fill(values, (byte) 0);
			return;
		}
		System.arraycopy(data, 0, values, 0, LEN_HEAD);
	}

	private boolean isOn(int index) {
		return values[index] == 1;
	}

	public boolean isEmailAlertEnabled() { return isOn(0); }
	public boolean isEmailWithJPEG() { return isOn(1); }
	public boolean isEventNotifyEnabled() { return isOn(2); }
	public boolean isManualRecStatusEnabled() { return isOn(3); }
	public boolean isAutoDelRecEnabled() { return isOn(4); }
	public boolean isSoftAPConnected() { return isOn(5); }
	public boolean isSnapshotRealtimeEnabled() { return isOn(6); }
	public boolean isCallingWithSnapshotEnabled() { return isOn(7); }
}
