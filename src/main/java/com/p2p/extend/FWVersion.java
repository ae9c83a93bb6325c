package com.p2p.extend;

/**
 * A firmware version held as four bytes, most significant part last on the wire.
 */
public class FWVersion {
	private final int[] parts = new int[4];

	/**
	 * little: the bytes come least significant part first, as the device info block sends them.
	 */
	public static FWVersion create(boolean little, byte[] version) {
		FWVersion v = new FWVersion();
		for (int i = 0; i < 4 && i < version.length; i++) {
			v.parts[i] = version[little ? version.length - 1 - i : i] & 0xFF;
		}
		return v;
	}

	@Override
	public String toString() {
		return parts[0] + "." + parts[1] + "." + parts[2] + "." + parts[3];
	}
}
