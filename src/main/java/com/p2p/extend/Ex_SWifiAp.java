package com.p2p.extend;

/**
 * One Wi-Fi network as the camera reports it: a 36-byte record with the SSID in bytes 0..31, then
 * mode, encryption type, signal (percent) and status (1 = the camera is connected to it).
 */
public class Ex_SWifiAp {
	public static final int LEN_HEAD = 36;
	public static final int LEN_SSID = 32;

	public byte[] ssid = new byte[LEN_SSID];
	public byte mode;
	public byte enctype;
	public byte signal;
	public byte status;

	public Ex_SWifiAp(byte[] data) {
		this(data, 0);
	}

	/**
	 * Null or short input leaves an empty network with every field zero.
	 */
	public Ex_SWifiAp(byte[] data, int offset) {
		if (data == null || data.length < offset + LEN_HEAD) {
			return;
		}
		System.arraycopy(data, offset, ssid, 0, LEN_SSID);
		mode = data[offset + 32];
		enctype = data[offset + 33];
		signal = data[offset + 34];
		status = data[offset + 35];
	}

	/**
	 * An SSID longer than 32 bytes is cut.
	 */
	public Ex_SWifiAp(byte[] ssid, byte mode, byte enctype, byte signal, byte status) {
		System.arraycopy(ssid, 0, this.ssid, 0, Math.min(ssid.length, LEN_SSID));
		this.mode = mode;
		this.enctype = enctype;
		this.signal = signal;
		this.status = status;
	}

	public String getSSIDString() {
		return Packet.byteArrayToString(ssid, 0, LEN_SSID);
	}
}
