package com.syvolin.yicamerasdkcore.util;

import java.nio.charset.StandardCharsets;

/** Alert clips are stored encrypted with the alert's video password (see AESEnc). */
public class AESUtil {
    public static byte[] encrypt(byte[] data, String password) throws Exception {
        return new AESEnc(password.getBytes(StandardCharsets.UTF_8)).encrypt(data);
    }

    public static byte[] decrypt(byte[] data, String password) throws Exception {
        return new AESEnc(password.getBytes(StandardCharsets.UTF_8)).decrypt(data);
    }
}
