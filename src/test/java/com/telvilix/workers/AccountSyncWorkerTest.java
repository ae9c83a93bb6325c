/*
 * Runs AccountSyncWorker once against a local CloudServer and checks what it writes through the
 * app's content provider. setUp starts the server, points the app's cloud URL property at it and
 * registers the provider. The test seeds one account with a panel device, notification settings
 * and dealer branding, signs in as the login screen would, runs the worker and reads each table
 * back. Notification settings arrive later than the rest, so the test polls for them. tearDown
 * discards the shared token, clears the property and closes the server.
 */
package com.telvilix.workers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.BrandingTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.UsersTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import standin.cloud.CloudServer;

/** The account sync after sign-in: the account's users, devices, dealer branding and notification settings reach the store. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncWorkerTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = new CloudServer(0);
        // The app reaches the server through the telvilix.cloud.url system property, which is set
        // here from the server's reported base URL.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        // The token lives on the shared client singleton, so discarding it keeps this sign-in from
        // carrying into later tests.
        SharedHttpClient.getInstance().getToken().discard();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
    }

    /**
     * Returns the first row's value for one column, or null when there is no cursor or no row. The
     * polling loop relies on that null.
     */
    private static String text(ContentResolver cr, Uri uri, String column, String selection, String... args) {
        try (Cursor c = cr.query(uri, new String[]{column}, selection, args, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void syncFillsUsersDevicesBrandingAndNotificationSettings() throws Exception {
        // The store outlives a test (its helper is a process-wide singleton): this account has a name of its own.
        CloudServer.Account carol = mCloud.addAccount("carol", "secret");
        carol.firstName = "Carol";
        mCloud.addDevice(carol, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        carol.notificationSettings.put("panel-1", "{\"alarms\":[\"push\",\"email\"]}");
        mCloud.setBranding("{\"contactName\":\"Dealer One\",\"isEnabled\":\"y\"}");

        // Signed in as LoginActivity leaves it: the token and the self user.
        Token token = SharedHttpClient.getInstance().getToken();
        // A real login request against the server fills the token, which is then saved to the
        // cache.
        token.processJSONObject(new JSONObject(AlulaRequest.login("carol", "secret")));
        token.saveToCache();
        Persistence.saveUsername("carol");
        // Stores the signed-in user's own record under the username saved just above.
        AlulaResponse.handleSelf(AlulaRequest.getSelf(), "carol");

        App app = App.getInstance();
        // The parameters' executor is Runnable::run, so any work handed to it runs on the calling
        // thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new AccountSyncWorker(app, parameters).doWork());

        ContentResolver cr = app.getContentResolver();
        // The notification settings are fetched on the app's executor.
        String event = null;
        // Polls every 10 ms for up to 500 tries, about 5 s in all, until the panel's notification
        // row appears.
        for (int i = 0; i < 500 && event == null; i++) {
            event = text(cr, NotificationsTable.CONTENT_URI, "event", "device_id_fkey = ?", "panel-1");
            Thread.sleep(10);
        }
        assertEquals("Carol", text(cr, UsersTable.CONTENT_URI, "first_name", "api_id = ?", carol.id));
        assertEquals("Home", text(cr, DevicesTable.CONTENT_URI, "name", "device_id = ?", "panel-1"));
        assertEquals("Dealer One", text(cr, BrandingTable.CONTENT_URI, "contact_name", null));
        JSONObject alarms = new JSONObject(event).getJSONObject("alarms");
        // The server lists push and email for alarms, and the stored event is expected to mark
        // those true and sms false.
        assertTrue(alarms.getBoolean("push") && alarms.getBoolean("email") && !alarms.getBoolean("sms"));
    }
}
