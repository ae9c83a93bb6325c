package com.telvilix.util;

import java.security.SecureRandom;

/**
 * Random passwords: a strong one for accounts (the suggestion when changing a password or adding a
 * user) and a letters-and-digits one that cameras accept.
 */
public final class PasswordGenerator {
    private static final String LOWER = "abcdefghijkmnopqrstuvwxyz";
    private static final String UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ";
    private static final String DIGITS = "23456789";
    private static final String SYMBOLS = "!@#$%^&*-_=+?";
    private static final SecureRandom sRandom = new SecureRandom();

    private PasswordGenerator() {
    }

    /** 16 characters with at least one lower and upper case letter, digit and symbol. */
    public static String generate() {
        return generate(16, LOWER, UPPER, DIGITS, SYMBOLS);
    }

    /** 12 letters and digits, at least one of each kind. */
    public static String generateRandomCameraPassword() {
        return generate(12, LOWER, UPPER, DIGITS);
    }

    private static String generate(int length, String... classes) {
        StringBuilder all = new StringBuilder();
        char[] chars = new char[length];
        for (int i = 0; i < classes.length; i++) {
            all.append(classes[i]);
            chars[i] = classes[i].charAt(sRandom.nextInt(classes[i].length()));
        }
        for (int i = classes.length; i < length; i++) {
            chars[i] = all.charAt(sRandom.nextInt(all.length()));
        }
        // Shuffle so the guaranteed characters are not always first.
        for (int i = length - 1; i > 0; i--) {
            int j = sRandom.nextInt(i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }
}
