/*
 * Drives the notification settings screen against a demo panel in Robolectric and checks what
 * reaches the content store and the system. Each test starts from an empty devices table with demo
 * mode on and the notification permission granted. It then opens NotificationsActivity and waits
 * through settle and systems for the loaders to fill the list of systems. One test flips the first
 * system's alarm-email box, saves from the toolbar and reads the saved event JSON back from the
 * notifications table. The other follows the zone settings row and the sounds dialog to the
 * activities and channel settings they start.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.NotificationsTable;
import com.telvilix.enums.NotificationEvent;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.util.Demo;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Notification settings, per system, as the drawer's Notifications item opens them (demo account). */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Before
    public void startDemo() {
        // The store tells its screens of changes while the app is in front: the process lifecycle says so on a device.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY)
                .onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        // Granted up front so any runtime check of the notification permission reports it as
        // allowed.
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The store outlives a test in the host's process: start from an empty one, as on a new install.
        App.getInstance().getContentResolver().delete(com.telvilix.content.DevicesTable.CONTENT_URI, null, null);
        // Demo mode is switched on before the demo panel is set up, and teardown undoes these
        // steps in reverse: the demo first, then the flag, then the sign-in state.
        App.sDemoMode = true;
        Demo.initPanel();
    }

    @After
    public void endDemo() throws Exception {
        Demo.destroy();
        App.sDemoMode = false;
        com.telvilix.SignIn.leaveNoTrace();
    }

    /** The row writes, then the screen's loaders reload on their own threads. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms of looper time and 10 ms of real sleep give about 1 s on the main
        // looper and at least 200 ms of wall time, so work posted back from loader threads gets a
        // chance to run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private static String storedEvent() {
        // Reads the event column of the notifications row for the device with the demo panel's
        // name. The nested SELECT maps that name to its device_id, and IS NOT NULL skips rows
        // without an event.
        try (Cursor c = App.getInstance().getContentResolver().query(NotificationsTable.CONTENT_URI, new String[]{"event"},
                "event IS NOT NULL AND device_id_fkey = (SELECT device_id FROM devices WHERE name = ?)", new String[]{"Connect+ Demo Panel"}, null)) {
            // Only the first matching row counts; with no row, or a null cursor, the result is
            // null.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The list of systems, once loaded. */
    private static RecyclerView systems(NotificationsActivity activity) throws InterruptedException {
        // The list belongs to the fragment tagged notifications. Up to 100 settle calls, roughly
        // 100 s of looper time, are spent waiting for at least one row to be bound.
        RecyclerView list = ((CustomListFragment) activity.getSupportFragmentManager().findFragmentByTag("notifications")).getListView();
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) settle();
        return list;
    }

    private static android.view.MenuItem save(NotificationsActivity activity) {
        // Save lives in the toolbar's own menu, so it is looked up there.
        return ((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.save);
    }

    @Test
    public void tickingAlarmEmailsOfASystemEnablesSaveAndSaves() throws Exception {
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(App.getInstance(), NotificationsActivity.class)).setup().get();
        RecyclerView list = systems(activity);
        // Nothing has changed yet, so Save starts disabled.
        assertFalse(save(activity).isEnabled());

        View panel = list.getChildAt(0);
        assertEquals("Connect+ Demo Panel", ((android.widget.TextView) panel.findViewById(R.id.system_name)).getText().toString());
        CheckBox alarmEmails = panel.findViewById(R.id.alarms).findViewById(R.id.email);
        // The box's starting state is recorded so the test holds whichever way the demo data sets
        // it.
        boolean was = alarmEmails.isChecked();
        alarmEmails.performClick();
        settle();
        assertTrue("a change can be saved", save(activity).isEnabled());

        // Selecting the item directly runs the same handler a tap would. The loop then allows up
        // to 200 rounds of 100 ms looper time for the save to finish and close the screen.
        activity.onOptionsItemSelected(save(activity));
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("the screen closes once saved", activity.isFinishing());
        // The stored event is a JSON object keyed by each event's JSON string; optBoolean reads a
        // missing email flag as false.
        JSONObject alarms = new JSONObject(storedEvent()).getJSONObject(NotificationEvent.ALARMS.getJsonString());
        assertEquals(!was, alarms.optBoolean("email"));
    }

    @Test
    public void zoneAndLockSettingsAndChannelSoundsOpenFromTheList() throws Exception {
        // The channels the structure worker makes after sign-in.
        com.telvilix.util.NotificationUtil.getInstance().createSecurityStructure();
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class,
                new Intent(App.getInstance(), NotificationsActivity.class)).setup().get();
        RecyclerView list = systems(activity);
        // The zone and lock entry of the first system must be visible before it is tapped.
        View zones = list.getChildAt(0).findViewById(R.id.zone_device_notif);
        assertTrue(zones.isShown());
        zones.performClick();
        // Robolectric records the started intent without launching it, so the next activity is
        // built from that intent by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoneLockNotificationActivity.class.getName(), next.getComponent().getClassName());
        ZoneLockNotificationActivity zoneLock = Robolectric.buildActivity(ZoneLockNotificationActivity.class, next).setup().get();
        settle();
        // viewWithText only finds visible views, so this confirms the zone list loaded and shows
        // this zone.
        assertTrue(OnboardingTest.viewWithText(zoneLock.getWindow().getDecorView(), "Back Door").isShown());

        activity.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.sounds));
        settle();
        // The sounds item shows a dialog, picked up as the latest one Robolectric has seen.
        androidx.appcompat.app.AlertDialog sounds = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(sounds.isShowing());
        android.widget.ListAdapter channels = sounds.getListView().getAdapter();
        // More than one channel is expected, from the structure created at the start of the test.
        assertTrue(channels.getCount() > 1);
        // Each adapter item is a map, and its channelName entry is the label of that row.
        String first = String.valueOf(((java.util.Map<?, ?>) channels.getItem(0)).get("channelName"));
        shadowOf(sounds.getListView()).performItemClick(0);
        // Tapping a row starts the system's channel settings. The channel id it carries must name
        // a channel whose name matches the tapped row's label.
        Intent channelSettings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, channelSettings.getAction());
        android.app.NotificationManager manager = activity.getSystemService(android.app.NotificationManager.class);
        assertEquals(first, String.valueOf(manager.getNotificationChannel(
                channelSettings.getStringExtra(android.provider.Settings.EXTRA_CHANNEL_ID)).getName()));
    }
}
