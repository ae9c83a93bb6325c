package com.syvolin.yicamerasdkcore.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES with a 16-byte key made from the given secret (cut or padded with zeros), ECB, PKCS5 padding. */
public class AESEnc {
    private final SecretKeySpec mKey;

    public AESEnc(byte[] secret) {
        byte[] key = new byte[16];
        System.arraycopy(secret, 0, key, 0, Math.min(secret.length, key.length));
        mKey = new SecretKeySpec(key, "AES");
    }

    public byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, mKey);
        return cipher.doFinal(data);
    }

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, mKey);
        return cipher.doFinal(data);
    }
}
