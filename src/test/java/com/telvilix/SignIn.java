package com.telvilix;

import com.telvilix.content.UsersTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.testing.TestKeyStore;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * Test setup: signs a test in against the cloud stand-in the way LoginActivity's task does (token, self,
 * user, the stored credentials).
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * Leaves the host's process as a new install finds it: signed out, no user stored (the store is one for the JVM), no work queued, and the preferences, which the
     * app keeps with their editor in static fields, let go so that the next test's app opens its own.
     */
    public static void leaveNoTrace() throws Exception {
        SharedHttpClient.getInstance().getToken().discard();
        App.getInstance().getContentResolver().delete(UsersTable.CONTENT_URI, null, null);
        androidx.work.WorkManager.getInstance(App.getInstance()).cancelAllWork();
        for (String name : new String[]{"sPrefs", "sEditor"}) {
            Field field = Persistence.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** A new process: no receiver of an earlier test's screens (left open by those tests) hears this test's broadcasts. */
    public static void forgetReceivers() throws Exception {
        Field broadcasts = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }

    /** The device is online: the active network reaches the internet (App.isConnected asks for that). */
    public static void goOnline() {
        android.net.ConnectivityManager cm = App.getInstance().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities online = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(online).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);
    }

    /**
     * Signs in with the cloud stand-in as a new process of the app would find it: an empty store that tells the screens of
     * its changes (the app is in the foreground), no socket or receiver of an earlier test, online.
     */
    public static AccountUser onCloud(standin.cloud.CloudServer cloud, String username, String password) throws Exception {
        System.setProperty("telvilix.cloud.url", cloud.getBaseUrl());
        org.robolectric.Robolectric.setupContentProvider(com.telvilix.content.AppContentProvider.class, com.telvilix.content.AppContentProvider.AUTHORITY)
                .onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        com.telvilix.testing.DemoSession.emptyStore();
        com.telvilix.network.remote.SharedWebSocket.getInstance().shutdown();
        forgetReceivers();
        goOnline();
        return as(username, password);
    }

    /** Undoes onCloud: the socket closed, the stand-in stopped, signed out. */
    public static void offCloud(standin.cloud.CloudServer cloud) throws Exception {
        com.telvilix.network.remote.SharedWebSocket.getInstance().shutdown();
        System.clearProperty("telvilix.cloud.url");
        cloud.close();
        leaveNoTrace();
    }

    /** Signs in with the cloud stand-in whose URL is in the telvilix.cloud.url property; returns the signed-in user. */
    public static AccountUser as(String username, String password) throws Exception {
        TestKeyStore.install();
        // The store outlives a test in the host's process: no user of an earlier test's cloud stays signed in.
        App.getInstance().getContentResolver().delete(UsersTable.CONTENT_URI, null, null);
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
