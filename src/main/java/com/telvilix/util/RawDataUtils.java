package com.telvilix.util;

/** Byte helpers. */
public class RawDataUtils
{
	private RawDataUtils()
	{
	}
	
	/** Two upper-case hex digits a byte; null gives an empty string. */
	public static String toHexString(byte[] bytes)
	{
		if (bytes == null) return "";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
