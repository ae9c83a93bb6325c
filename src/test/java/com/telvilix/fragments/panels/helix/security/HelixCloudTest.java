/*
 * Signs the app in to a CloudServer account that owns one panel, opens the main screen, and waits
 * until the status fragment counts the system online. The server pushes panel messages built by
 * status and mfd. Each scenario checks what the screen shows with shows, and what the app sent
 * over the socket with sent and forced. The settings test also checks the phone's stored system
 * row, read with stored, across a Sync now.
 */
package com.telvilix.fragments.panels.helix.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.HelixSettingsActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.fragments.panels.helix.HelixSettingsFragment;
import com.telvilix.network.common.CommPath;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;
import com.telvilix.testing.Waits;
import com.telvilix.util.Persistence;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** The status screen of a Helix system signed in against the cloud stand-in: commands reach the panel over the websocket. */
@RunWith(RobolectricTestRunner.class)
public class HelixCloudTest {
    /**
     * This id appears in every pushed message, is matched in the sent socket messages, and ends
     * the URI of the stored system row.
     */
    private static final String PANEL = "helix-cloud";
    private CloudServer mCloud;
    private CloudServer.Account mAlice;
    private ActivityController<MainActivity> mController;
    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        // Registers an account, maps it to panel user 1 on this system, and adds the panel device
        // before the app signs in.
        mCloud = new CloudServer(0);
        mAlice = mCloud.addAccount("alice", "secret");
        mAlice.firstName = "Alice";
        mAlice.panelUserIndex.put(PANEL, 1);
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":40,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true,\"alarmVerification\":true}}}");
        SignIn.onCloud(mCloud, "alice", "secret");
    }

    /** The panel reports its arming levels and its users (Alice is user 1, with a master user's rights on partition 0), disarmed. */
    private void panelReports() throws Exception {
        mCloud.push(mfd("armingLevelName", "{\"index\":0,\"value\":\"disarm\"},{\"index\":1,\"value\":\"stay\"},{\"index\":2,\"value\":\"night\"},"
                + "{\"index\":3,\"value\":\"away\"}"));
        mCloud.push(mfd("userConfigurationGlobal", "{\"index\":1,\"value\":{\"displayName\":\"Alice\",\"userPin\":[1,2,3,4],\"partitions\":[true]}}"));
        mCloud.push(mfd("partitionUserConfiguration", "{\"index\":1,\"items\":[{\"index\":0,\"value\":{\"disarm\":true,\"stay\":true,"
                + "\"away\":true,\"bypassZones\":true,\"confirmAlarms\":true,\"silenceTroubleBeeps\":true}}]}"));
        // Waits until the app has taken user 1 as the current user of partition 0, so that later
        // commands carry user number 1.
        assertTrue(Waits.until(() -> HelixUser.getUser(PANEL, 0).getUserNumber() == 1));
    }

    private static String status(String value) {
        // Wraps a value in the panelStatus envelope. For example, status of {"armingLevel":1}
        // gives a payload named panelStatus with that object as its value.
        return "{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"panelStatus\",\"value\":" + value + "}}}";
    }

    /** A panel's reply or report as the cloud relays it. */
    private static String mfd(String name, String items) {
        // The items text goes between the brackets of an items array, so it can hold several
        // comma-separated objects, as the arming level names do.
        return "{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"" + name + "\",\"items\":[" + items + "]}}}";
    }

    private View view(int id) {
        return status().requireView().findViewById(id);
    }

    private void openMainScreen() {
        mController = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup();
        mMain = mController.get();
    }

    @After
    public void tearDown() throws Exception {
        // The screen goes away with its receivers, which would otherwise hear a later test's broadcasts.
        if (mController != null) mController.pause().stop().destroy();
        SignIn.offCloud(mCloud);
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and then checks, so posted work lands first. After 1000
        // rounds with 10 ms sleeps, about ten seconds plus idle time, it returns false.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private boolean sent(String method) {
        for (String message : mCloud.getSocketMessages())
            if (message.contains("\"method\":\"" + method + "\"") && message.contains(PANEL)) return true;
        return false;
    }

    private static boolean shows(View view, String text) {
        // A matching TextView counts only if it is shown. A hidden match returns false, and the
        // loop above goes on with its siblings.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private HelixStatusFragment status() {
        return (HelixStatusFragment) mMain.getSupportFragmentManager().findFragmentByTag("helix");
    }

    private boolean online() {
        // Online means the status fragment exists, is visible, and has its arming level 2 button
        // enabled.
        return status() != null && status().isVisible() && status().requireView().findViewById(R.id.level2Button).isEnabled();
    }

    @Test
    public void troublesAreSilencedFromTheStatusScreen() throws Exception {
        openMainScreen();
        // The status screen counts the system online (its arming buttons work) once the cloud confirmed the subscription.
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(this::online));

        shadowOf(mMain).clickMenuItem(R.id.silence_trouble);
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(() -> sent("silenceTroubleBeeps")));
        // The notice is found by its text anywhere in the window's view tree.
        assertTrue(shows(mMain.getWindow().getDecorView(), mMain.getString(R.string.toast_troubles_silenced)));
    }

    @Test
    public void aSocketThatOpensAfterTheScreenShowedCountsTheSystemOnline() throws Exception {
        // A slow network: the socket is still opening while the sync ends and the status screen shows.
        Field connecting = CommPath.class.getDeclaredField("mConnecting");
        connecting.setAccessible(true);
        ((AtomicBoolean) connecting.get(SharedWebSocket.getInstance())).set(true);
        openMainScreen();
        assertTrue(waitFor(() -> status() != null && status().isVisible()));
        assertFalse(online());

        ((AtomicBoolean) connecting.get(SharedWebSocket.getInstance())).set(false);
        SharedWebSocket.getInstance().connect();
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(this::online));
    }

    @Test
    public void aDroppedSocketShowsTheSystemConnectingThenItsStateOnceSubscribedAgain() throws Exception {
        openMainScreen();
        assertTrue(waitFor(this::online));
        panelReports();
        // The screen shows level 2 in this status report as Armed stay.
        mCloud.push(status("{\"armingLevel\":2,\"alarmType\":\"No Alarm\"}"));
        assertTrue(Waits.until(this::armedStay));

        // The screen as the app heard of the drop (the same idle may already bring the new subscription).
        AtomicBoolean connecting = new AtomicBoolean();
        BroadcastReceiver probe = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver runs on the main looper during a waitFor idle, so it records the
                // screen at the moment the drop is announced.
                connecting.set(shows(status().requireView(), mMain.getString(R.string.connecting_to_system)) && !view(R.id.level1Button).isEnabled());
            }
        };
        LocalBroadcastManager.getInstance(mMain).registerReceiver(probe, new IntentFilter("ACTION_SOCKET_DISCONNECTED"));
        mCloud.dropSockets();
        boolean heard = waitFor(connecting::get);
        // The probe is unregistered before the assertion, so it does not outlive a failing test.
        LocalBroadcastManager.getInstance(mMain).unregisterReceiver(probe);
        assertTrue(heard);
        // No status is pushed after the drop, so Armed stay must come back through the new
        // subscription alone.
        assertTrue(mCloud.getSocketMessages().toString(), Waits.until(this::armedStay));
    }

    /** The screen shows the panel armed stay, and its Disarm button works. */
    private boolean armedStay() {
        return shows(status().requireView(), "Armed stay") && view(R.id.level1Button).isEnabled();
    }

    @Test
    public void anAlarmIsConfirmedFromTheStatusScreen() throws Exception {
        openMainScreen();
        assertTrue(waitFor(this::online));
        panelReports();
        mCloud.push(status("{\"armingLevel\":1,\"alarmType\":\"No Alarm\"}"));

        // The panel reports an intrusion: its status, and the alarm signal that the cloud records as an event.
        mCloud.push(status("{\"armingLevel\":2,\"alarmType\":\"Intrusion\"}"));
        mCloud.signal(PANEL, 130, 1, "Back door");
        assertTrue(Waits.until(() -> view(R.id.confirm_alarm_wrapper).isShown()));

        view(R.id.confirmAlarmButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String confirmed = mMain.getString(R.string.confirmed_by, "Alice");
        // The confirmation text names the account's first name, set in signIn.
        assertTrue(Waits.until(() -> shows(status().requireView(), confirmed)));
        assertFalse(view(R.id.confirm_alarm_wrapper).isShown());

        // Disarmed at the panel's keypad: the alarm is over (and no alarm stays for the next test).
        mCloud.push(status("{\"armingLevel\":1,\"alarmType\":\"No Alarm\"}"));
        assertTrue(Waits.until(() -> !view(R.id.alarm_status_row).isShown()));
    }

    @Test
    public void armingWithAZoneOpenIsForcedFromTheListOfOpenZones() throws Exception {
        openMainScreen();
        assertTrue(waitFor(this::online));
        panelReports();
        mCloud.push(mfd("zoneConfiguration", "{\"index\":0,\"value\":{\"id\":1001,\"zoneName\":\"Front door\",\"deviceType\":\"Door\",\"bypassAllowed\":true,"
                + "\"activeLevel1\":true,\"partitions\":[true]}}"));
        mCloud.push(mfd("zoneStatus", "{\"index\":0,\"value\":{\"open\":true}}"));
        mCloud.push(status("{\"armingLevel\":1,\"alarmType\":\"No Alarm\"}"));
        assertTrue(Waits.until(() -> view(R.id.level2Button).isShown() && view(R.id.level2Button).isEnabled()));

        view(R.id.level2Button).performClick();
        assertTrue(Waits.until(() -> sent("setPartitionArmingLevel")));
        // The panel refuses: the front door is open.
        mCloud.push(mfd("zoneStatus", "{\"index\":0,\"value\":{\"open\":true,\"protesting\":true}}"));
        // The protest status, with the zone marked protesting, makes the screen open a dialog that
        // lists the open zones.
        mCloud.push(status("{\"armingLevel\":1,\"armingProtest\":true,\"alarmType\":\"No Alarm\"}"));
        assertTrue(Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog openZones = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(openZones.getWindow().getDecorView(), "Front door"));

        openZones.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming that dialog must send a further arming request, which forced recognises.
        assertTrue(mCloud.getSocketMessages().toString(), Waits.until(() -> forced()));
    }

    /** A forced arming request of user 1 went to the panel. */
    private boolean forced() {
        for (String message : mCloud.getSocketMessages())
            if (message.contains("\"setPartitionArmingLevel\"") && message.contains("\"chirp\":true") && message.contains("\"userNumber\":1")) return true;
        return false;
    }

    /** The system renamed and its time zone set from its settings (the main menu's Settings): the next Sync now keeps both. */
    @Test
    public void aSystemRenamedFromItsSettingsKeepsItsNameAndTimeZoneAfterSyncNow() throws Exception {
        openMainScreen();
        assertTrue(waitFor(this::online));
        mMain.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) mMain.findViewById(R.id.nav_view)).getMenu().findItem(R.id.settings));
        ActivityController<HelixSettingsActivity> settings = Robolectric.buildActivity(HelixSettingsActivity.class, shadowOf(mMain).getNextStartedActivity()).setup();
        HelixSettingsFragment fragment = (HelixSettingsFragment) settings.get().getSupportFragmentManager().findFragmentByTag("settings");
        // The rename preference is enabled only once the screen has loaded, so the click waits for
        // that.
        assertTrue(waitFor(() -> fragment.findPreference("rename_panel").isEnabled()));

        fragment.findPreference("rename_panel").performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.text_input_box)).setText("Cabin");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new name must reach the phone's store before the time zone is changed.
        assertTrue(waitFor(() -> "Cabin".equals(stored("name"))));
        ListPreference timezone = fragment.findPreference("timezone");
        timezone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list preference's dialog is found by the preference library's dialog tag in the
        // fragment's parent manager.
        ListView zones = ((AlertDialog) ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG")).getDialog()).getListView();
        // The value's index in the preference's entries is clicked as the list position.
        int chicago = timezone.findIndexOfValue("America/Chicago");
        zones.performItemClick(null, chicago, chicago);
        // Waits for a PATCH request whose body holds the new zone.
        assertTrue(waitFor(() -> mCloud.getRequests().stream().anyMatch(r -> r.method.equals("PATCH") && r.body.contains("Chicago"))));
        settings.pause().stop().destroy();

        // The last sync time is read before Sync now, so a changed value marks the end of that
        // sync.
        long last = Persistence.getLastSyncTime();
        shadowOf(mMain).clickMenuItem(R.id.sync_now);
        assertTrue(waitFor(() -> Persistence.getLastSyncTime() != last));
        assertEquals("Cabin", stored("name"));
        assertEquals("America/Chicago", stored("timezone"));
    }

    /** A column of the system's row in the phone's store. */
    private static String stored(String column) {
        // Queries the row whose URI ends in the panel id, and returns null when there is no cursor
        // or no row.
        try (Cursor c = App.getInstance().getContentResolver().query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, PANEL), new String[]{column}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
