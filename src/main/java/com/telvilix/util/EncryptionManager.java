/*
 * Encrypts and decrypts strings with AES in CBC mode, using a key and cipher mode held in static
 * fields that only init sets, so init must run before encrypt or decrypt. init prefers a 128-bit
 * key generated in the Android key store under the package name plus ".new". If that fails, it
 * falls back to a key built from the MD5 of the package name. encrypt emits the IV and ciphertext
 * as unpadded Base64 joined by "||", and decrypt parses that same format; both return null on
 * empty input or any exception.
 */
package com.telvilix.util;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import com.telvilix.App;
import com.telvilix.R;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionManager {
    private static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    private static final String AES_MODE = "AES/CBC/PKCS7Padding";
    private static final String AES_MODE_OLD = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";

    /**
     * Shared by every encrypt and decrypt call; null until init has run.
     */
    private static SecretKey sKey;
    private static String sMode;

    private EncryptionManager() {
    }

    public static String decrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // TextUtils.split treats its separator as a regex, so the escapes match the literal "||";
        // the Base64 text never holds '|', so valid input splits into exactly two parts.
        String[] parts = TextUtils.split(content, "\\|\\|");
        if (parts.length != 2) {
            return null;
        }

        try {
            // Uses the same flags that encrypt used to encode.
            byte[] iv = Base64.decode(parts[0], Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] encrypted = Base64.decode(parts[1], Base64.NO_PADDING | Base64.NO_WRAP);

            Cipher cipher = Cipher.getInstance(sMode);
            IvParameterSpec spec = new IvParameterSpec(iv);
            // The IV from the input must be the one produced at encryption time, or the first
            // block decrypts wrongly and the padding check usually throws.
            cipher.init(Cipher.DECRYPT_MODE, sKey, spec);
            byte[] bytes = cipher.doFinal(encrypted);

            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * @return Base64 IV and Base64 ciphertext joined by "||"
     */
    public static String encrypt(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            Cipher cipher = Cipher.getInstance(sMode);
            // No IV is passed, so the provider generates a fresh random one; getIV reads it back
            // so it can travel with the ciphertext.
            cipher.init(Cipher.ENCRYPT_MODE, sKey);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));

            return Base64.encodeToString(iv, Base64.NO_PADDING | Base64.NO_WRAP) + "||" +
                    Base64.encodeToString(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the 16-byte MD5 of the ASCII bytes, which is exactly an AES-128 key length. If
     * hashing throws, it returns 16 random bytes instead, so the length still fits AES but the key
     * differs on every such call.
     */
    static byte[] getMD5Hash(String content) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(content.getBytes(StandardCharsets.US_ASCII));

            return messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();

            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);

            return bytes;
        }
    }

    public static void init() {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);

            // Removes any key-store entries under the app name and the bare package name before
            // the ".new" alias is used.
            keyStore.deleteEntry(App.getInstance().getString(R.string.app_name));
            String packageName = App.getInstance().getPackageName();
            keyStore.deleteEntry(packageName);

            String newAppName = packageName + ".new";
            // An existing key under this alias is reused, so text encrypted on earlier launches
            // stays decryptable.
            if (!keyStore.containsAlias(newAppName)) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM, ANDROID_KEY_STORE);
                keyGenerator.init(new KeyGenParameterSpec.Builder(newAppName,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setKeySize(128)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());

                keyGenerator.generateKey();
            }

            // Key-store keys have no password, hence the null.
            sKey = (SecretKey) keyStore.getKey(newAppName, null);
            sMode = AES_MODE;
        } catch (Exception e) {
            e.printStackTrace();
            // Without the Android key store, the older mode with a key derived from the package name.
            sKey = new SecretKeySpec(getMD5Hash(App.getInstance().getPackageName()), AES_ALGORITHM);
            // Any failure in the key-store path, including generating or loading the key, ends
            // here with this key and mode.
            sMode = AES_MODE_OLD;
        }
    }
}
