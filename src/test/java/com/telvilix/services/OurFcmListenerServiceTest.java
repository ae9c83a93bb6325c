package com.telvilix.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;

import com.google.firebase.messaging.RemoteMessage;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.NotificationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** A push message from the cloud posts a notification on the channel its kind belongs to. */
@RunWith(RobolectricTestRunner.class)
public class OurFcmListenerServiceTest {
    private OurFcmListenerService mService;

    // The store outlives a test (its helper is a process-wide singleton), so this test's panel has its own id and name.
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        ContentValues panel = new ContentValues();
        panel.put("device_id", "panel-fcm");
        panel.put("name", "Porch");
        panel.put("is_panel", true);
        panel.put("interactive", true);
        panel.put("suspended", false);
        App.getInstance().getContentResolver().insert(DevicesTable.CONTENT_URI, panel);
        // The channels the notification structure worker makes for an account with a panel.
        NotificationUtil.getInstance().createGeneralStructure();
        NotificationUtil.getInstance().createSecurityStructure();
        mService = Robolectric.setupService(OurFcmListenerService.class);
    }

    @After
    public void tearDown() {
        // A push in the background makes the app reach for its cloud.
        SharedWebSocket.getInstance().shutdown();
    }

    private static List<Notification> posted() {
        return shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void aSecurityPushPostsOnTheArmingChannel() {
        mService.onMessageReceived(new RemoteMessage(Map.of("category", "security", "deviceId", "panel-fcm", "signalEventCode", "441",
                "signalPartition", "1", "signalEventQualifier", "3", "signalUserZoneAlias", "Bob")));

        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        Notification n = notifications.get(0);
        assertEquals("arming_events", n.getChannelId());
        assertTrue(text(n), text(n).startsWith("Porch\n" + App.getInstance().getString(R.string.armed_stay)));
    }

    @Test
    public void theKindOfEventPicksTheChannelAndUnknownKindsPostNothing() {
        // Legacy alerts ("name - event"): "alarm" goes before "arm".
        mService.onMessageReceived(new RemoteMessage(Map.of("alert", "Porch - Burglary Alarm")));
        mService.onMessageReceived(new RemoteMessage(Map.of("alert", "Porch - Armed Away")));
        // Security codes: 300s are troubles, 600 and above have no channel.
        mService.onMessageReceived(new RemoteMessage(Map.of("category", "security", "deviceId", "panel-2", "signalEventCode", "301",
                "signalPartition", "1", "signalEventQualifier", "1")));
        mService.onMessageReceived(new RemoteMessage(Map.of("category", "security", "deviceId", "panel-3", "signalEventCode", "601",
                "signalPartition", "1", "signalEventQualifier", "1")));

        java.util.TreeSet<String> channels = new java.util.TreeSet<>();
        for (Notification n : posted()) channels.add(n.getChannelId());
        // The legacy alerts name the same panel, so the second replaces the first.
        assertEquals("[arming_events, trouble_events]", channels.toString());
    }

    @Test
    public void aLegacyAlertWithoutAnEventPostsOnTheMiscChannel() {
        mService.onMessageReceived(new RemoteMessage(Map.of("alert", "Porch")));

        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        assertEquals("misc_events", notifications.get(0).getChannelId());
    }
}
