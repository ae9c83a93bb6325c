/*
 * Registers an in-memory "AndroidKeyStore" provider with the Java security framework. Generator
 * makes random AES keys and files them in the static KEYS map under the alias from its
 * KeyGenParameterSpec. Store looks up, adds and deletes keys in that same map. install adds the
 * provider only if none of that name is registered yet, then has EncryptionManager initialize
 * against it.
 */
package com.telvilix.testing;

import android.security.keystore.KeyGenParameterSpec;

import com.telvilix.util.EncryptionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the device's "AndroidKeyStore" (a system service the host lacks): AES keys made by its
 * KeyGenerator are kept in memory under the spec's alias. {@link #install()} registers it and has
 * EncryptionManager load its key again, so the PINs the app stores encrypted can be read back.
 */
public final class TestKeyStore extends Provider {
    /**
     * Shared by Generator and Store and kept for the JVM's lifetime, so a key made in one test is
     * still found in a later one.
     */
    static final Map<String, Key> KEYS = new HashMap<>();

    private TestKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory Android key store for tests");
        // The framework creates these classes by reflection from the names given here, which is
        // why they are public static classes with no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static void install() {
        // The name check stops repeated installs from adding a second provider;
        // EncryptionManager.init still runs on every call.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(new TestKeyStore());
        EncryptionManager.init();
    }

    public static final class Generator extends KeyGeneratorSpi {
        private String alias;
        @Override protected void engineInit(SecureRandom random) { }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // The alias is set only by this init; the other two init forms leave it as it was.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }
        @Override protected void engineInit(int keysize, SecureRandom random) { }
        @Override protected SecretKey engineGenerateKey() {
            // 16 bytes make a 128-bit AES key. It is filed under the alias before it is returned,
            // so a later engineGetKey for that alias finds it.
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            SecretKey key = new SecretKeySpec(raw, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        /**
         * Loading reads nothing, so KEYS keeps whatever earlier generators and setters put there.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
