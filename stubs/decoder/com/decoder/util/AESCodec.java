// Stand-in for the camera vendor's native codec library (AES part): AES-128 on 16-byte blocks
// through javax.crypto, keys cut or zero-padded to 16 bytes, and the IO control packet wrapper
// the kit's P2P and BLE links use (a 16-byte head encrypted with AES, the payload XORed).
package com.decoder.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESCodec {

    private static final int BLOCK = 16;
    private static final SecureRandom sRandom = new SecureRandom();

    public static int AES_Init() {
        return 0;
    }

    public static int AES_Deinit() {
        return 0;
    }

    /**
     * Encrypts the first srcLen bytes (a multiple of 16) of src into dest; returns the size
     * written, or -1.
     */
    public static int AES_Encrypt(int bits, byte[] src, int srcLen, byte[] key, int keyLen, byte[] dest) {
        return crypt(Cipher.ENCRYPT_MODE, src, srcLen, key, keyLen, dest);
    }

    public static int AES_Decrypt(int bits, byte[] src, int srcLen, byte[] key, int keyLen, byte[] dest) {
        return crypt(Cipher.DECRYPT_MODE, src, srcLen, key, keyLen, dest);
    }

    private static int crypt(int mode, byte[] src, int srcLen, byte[] key, int keyLen, byte[] dest) {
        if (src == null || key == null || dest == null || srcLen <= 0 || srcLen % BLOCK != 0 || dest.length < srcLen) {
            return -1;
        }
        try {
            byte[] key16 = new byte[BLOCK];
            System.arraycopy(key, 0, key16, 0, Math.min(Math.min(keyLen, key.length), BLOCK));
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key16, "AES"));
            return cipher.doFinal(src, 0, srcLen, dest, 0);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Wraps data as an IO control message of the given type into out (16 + data.length bytes):
     * head with type, size and XOR key, payload XORed with the key, head encrypted. Returns the
     * size written, or -1.
     */
    public static int IoctrlEnc(byte[] key, int ioCtrlType, byte[] data, byte[] out) {
        if (data == null || out == null || out.length < BLOCK + data.length) {
            return -1;
        }
        byte xorKey = (byte) (sRandom.nextInt(255) + 1);
        byte[] head = new byte[BLOCK];
        head[0] = (byte) ioCtrlType;
        head[1] = (byte) (ioCtrlType >>> 8);
        head[2] = (byte) data.length;
        head[3] = (byte) (data.length >>> 8);
        head[4] = xorKey;
        if (AES_Encrypt(128, head, BLOCK, key, key == null ? 0 : key.length, out) != BLOCK) {
            return -1;
        }
        for (int i = 0; i < data.length; i++) {
            out[BLOCK + i] = (byte) (data[i] ^ xorKey);
        }
        return BLOCK + data.length;
    }

    /**
     * Opens, in place, an IO control message that starts at offset: the head is decrypted and the
     * payload that the head announces is XORed back. Returns 0, or -1 when the head does not fit.
     */
    public static int IoctrlDec(byte[] key, byte[] buf, int offset) {
        if (buf == null || buf.length < offset + BLOCK) {
            return -1;
        }
        byte[] head = new byte[BLOCK];
        System.arraycopy(buf, offset, head, 0, BLOCK);
        if (AES_Decrypt(128, head, BLOCK, key, key == null ? 0 : key.length, head) != BLOCK) {
            return -1;
        }
        int size = (head[2] & 0xFF) | ((head[3] & 0xFF) << 8);
        if (offset + BLOCK + size > buf.length) {
            return -1;
        }
        System.arraycopy(head, 0, buf, offset, BLOCK);
        for (int i = offset + BLOCK; i < offset + BLOCK + size; i++) {
            buf[i] ^= head[4];
        }
        return 0;
    }
}
