package com.telvilix;

import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

import java.lang.reflect.Field;

import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Test setup: signs a test in against the cloud stand-in the way LoginActivity's task does (token, self,
 * user, the stored credentials), and gives EncryptionManager a key, since the host has no AndroidKeyStore.
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * The app keeps its preferences and their editor in static fields, which outlives the test's application in the host's process:
     * let the next test's app open its own (empty) preferences, as a new install does.
     */
    public static void forgetPreferences() throws Exception {
        for (String name : new String[]{"sPrefs", "sEditor"}) {
            Field field = Persistence.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    public static void giveEncryptionAKey() throws Exception {
        Field key = EncryptionManager.class.getDeclaredField("sKey");
        key.setAccessible(true);
        key.set(null, new SecretKeySpec(new byte[16], "AES"));
        Field mode = EncryptionManager.class.getDeclaredField("sMode");
        mode.setAccessible(true);
        mode.set(null, "AES/CBC/PKCS5Padding");
    }

    /** Signs in with the cloud stand-in whose URL is in the telvilix.cloud.url property; returns the signed-in user. */
    public static AccountUser as(String username, String password) throws Exception {
        giveEncryptionAKey();
        Token token = SharedHttpClient.getInstance().getToken();
        token.processJSONObject(new JSONObject(AlulaRequest.login(username, password)));
        token.saveToCache();
        Persistence.saveUsername(username);
        AlulaResponse.handleSelf(AlulaRequest.getSelf(), username);
        AccountUser user = AccountUser.forceReload();
        Persistence.saveBiometricToken(EncryptionManager.encrypt(username + "||" + password));
        return user;
    }
}
