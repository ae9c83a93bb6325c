package com.p2p.extend;

import java.util.Locale;

/**
 * Byte order helpers for the device structures: every multi-byte field on the wire is
 * little-endian unless the name says otherwise.
 */
public class Packet {

	public static byte[] intToByteArray_Little(int value) {
		return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
	}

	public static byte[] shortToByteArray_Little(short value) {
		return new byte[]{(byte) value, (byte) (value >>> 8)};
	}

	public static int byteArrayToInt_Little(byte[] data, int offset) {
		return (data[offset] & 0xFF)
				| ((data[offset + 1] & 0xFF) << 8)
				| ((data[offset + 2] & 0xFF) << 16)
				| ((data[offset + 3] & 0xFF) << 24);
	}

	public static short byteArrayToShort_Little(byte[] data, int offset) {
		return (short) ((data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8));
	}

	/**
	 * Each int becomes four little-endian bytes, in order.
	 */
	public static byte[] integersToBytes(int[] values) {
		byte[] data = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++) {
			System.arraycopy(intToByteArray_Little(values[i]), 0, data, i * 4, 4);
		}
		return data;
	}

	/**
	 * Text of a fixed-width field: it ends at the first NUL or after length bytes.
	 */
	public static String byteArrayToString(byte[] data, int offset, int length) {
		int end = offset;
		while (end < offset + length && end < data.length && data[end] != 0) {
			end++;
		}
		return new String(data, offset, end - offset);
	}

	/**
	 * Upper-case hex, a space after every group of groupSize bytes.
	 */
	public static String byteArrayToHex(byte[] data, int groupSize) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0 && groupSize > 0 && i % groupSize == 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i]));
		}
		return sb.toString();
	}

	/**
	 * A version held big-endian in an int, as "a.b.c.d": 0x01020304 gives "1.2.3.4".
	 */
	public static String getVersion_big(int value) {
		return ((value >>> 24) & 0xFF) + "." + ((value >>> 16) & 0xFF) + "." + ((value >>> 8) & 0xFF) + "." + (value & 0xFF);
	}

	/**
	 * si: steps of 1000 (kB, MB...), else steps of 1024 (KiB, MiB...).
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}
}
