package com.telvilix.util;

import java.security.SecureRandom;

/** Random passwords: one for accounts (mixed letters, digits and symbols) and one for cameras (letters and digits). */
public class PasswordGenerator
{
	private static final String LOWER = "abcdefghijkmnopqrstuvwxyz";
	private static final String UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ";
	private static final String DIGITS = "23456789";
	private static final String SYMBOLS = "!@#$%^&*";
	private static final SecureRandom sRandom = new SecureRandom();
	
	private PasswordGenerator()
	{
	}
	
	/** 16 characters with at least one of each kind. */
	public static String generate()
	{
		return build(16, LOWER, UPPER, DIGITS, SYMBOLS);
	}
	
	/** 12 letters and digits, at least one of each kind. */
	public static String generateRandomCameraPassword()
	{
		return build(12, LOWER, UPPER, DIGITS);
	}
	
	private static String build(int length, String... kinds)
	{
		StringBuilder all = new StringBuilder();
		for (String kind : kinds) all.append(kind);
		char[] chars = new char[length];
		for (int i = 0; i < length; i++)
		{
			String from = i < kinds.length ? kinds[i] : all.toString();
			chars[i] = from.charAt(sRandom.nextInt(from.length()));
		}
		// Shuffle so that the guaranteed characters are not always first.
		for (int i = length - 1; i > 0; i--)
		{
			int j = sRandom.nextInt(i + 1);
			char c = chars[i];
			chars[i] = chars[j];
			chars[j] = c;
		}
		return new String(chars);
	}
}
