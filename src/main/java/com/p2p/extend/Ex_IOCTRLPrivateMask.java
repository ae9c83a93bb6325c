package com.p2p.extend;

/**
 * 64-byte privacy mask: mask colour as R, G, B at bytes 0..2, then the mask cells from byte 4.
 */
public class Ex_IOCTRLPrivateMask {
	public static final int LEN_HEAD = 64;

	private final byte[] color = new byte[3];
	private byte[] mask = new byte[0];

	public static byte[] getByteToQueryStatus() {
		return new byte[LEN_HEAD];
	}

	public void setColor(byte red, byte green, byte blue) {
		color[0] = red;
		color[1] = green;
		color[2] = blue;
	}

	public void setMask(byte[] mask) {
		this.mask = mask == null ? new byte[0] : mask;
	}

	/**
	 * Mask cells past byte 63 are cut.
	 */
	public byte[] getBytes() {
		byte[] data = new byte[LEN_HEAD];
		System.arraycopy(color, 0, data, 0, 3);
		System.arraycopy(mask, 0, data, 4, Math.min(mask.length, LEN_HEAD - 4));
		return data;
	}
}
