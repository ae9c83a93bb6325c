/*
 * Each test starts its own CloudServer with one account, points the app at it through the
 * telvilix.cloud.url system property, and signs in with SignIn.as, so screens open with a stored
 * token and user. The tests build real activities with Robolectric and drive them by clicks.
 * Dialogs, lists and replies arrive as posted work, so the tests advance the paused main looper
 * with idle and poll in loops. Results are checked in Persistence, in the content provider's
 * tables, and in the account object the server holds. Teardown closes the server and resets the
 * token, store and preferences so the next test starts fresh.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.Persistence;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** App settings, the account profile, changing the password and a system's notification settings (signed in against the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private CloudServer mCloud;
    /**
     * The server's own record for the account: the tests set its names and notification settings
     * before the app reads them, and read its password after the app changes it.
     */
    private CloudServer.Account mAlice;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        // The names must be set before SignIn.as, because its self request stores the user the
        // profile screen later shows as "Alice".
        mAlice = mCloud.addAccount("alice", "secret");
        mAlice.firstName = "Alice";
        mAlice.lastName = "Archer";
        // Set before the provider and the sign-in, since the app's requests take their base URL
        // from this property.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        // Starting the provider with the process lifecycle owner makes the store report its
        // changes to open screens, as SignIn.onCloud does.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY).onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        SignIn.as("alice", "secret");
    }

    @After
    public void signOut() throws Exception {
        // leaveNoTrace comes last: it discards the token, deletes the stored users, cancels queued
        // work and drops Persistence's static preferences.
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    /**
     * Advances the main looper's clock by 300 ms, running every posted or delayed task due in that
     * time. Work on background executors is not covered by one step, so the tests below repeat it
     * with real sleeps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void settingsKeepTheUnitsAndTheTimeInTheBackground() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class,
                new Intent(App.getInstance(), AppSettingsActivity.class)).setup().get();
        idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings");
        // Compared against the value read first, so the check holds whichever default the
        // preference starts with.
        boolean celsius = Persistence.getUseCelsius();
        settings.findPreference("use_celsius").performClick();
        assertEquals(!celsius, Persistence.getUseCelsius());

        settings.findPreference("validate_on_resume").performClick();
        settings.findPreference("background_duration").performClick();
        idle();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(choices.isShowing());
        // The duration picker is a list dialog; item 1 is the 5-minute choice, saved as 300
        // seconds and shown as the preference's summary.
        shadowOf(choices.getListView()).performItemClick(1);
        idle();
        assertEquals(300, Persistence.getBackgroundDuration());
        assertEquals(activity.getString(R.string.duration_5_minutes), String.valueOf(settings.findPreference("background_duration").getSummary()));
    }

    @Test
    public void profileShowsTheUserAndChangesThePasswordWithAStrongOne() throws Exception {
        AccountProfileActivity profile = Robolectric.buildActivity(AccountProfileActivity.class,
                new Intent(App.getInstance(), AccountProfileActivity.class)).setup().get();
        idle();
        View root = profile.getWindow().getDecorView();
        // "Alice" is the first name set on the server account in signIn; "alice" is the username.
        assertNotNull(OnboardingTest.viewWithText(root, "Alice"));
        assertNotNull(OnboardingTest.viewWithText(root, "alice"));

        profile.findViewById(R.id.change_password).performClick();
        idle();
        DialogFragment change = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("change_password");
        View dialog = change.requireView();
        EditText current = dialog.findViewById(R.id.current_password);
        EditText newPassword = dialog.findViewById(R.id.new_password);
        EditText confirm = dialog.findViewById(R.id.confirm_new_password);
        TextView rating = dialog.findViewById(R.id.rating_label);
        View button = dialog.findViewById(R.id.change_password);

        current.setText("secret");
        // A three-letter password rates very weak, and the change button stays disabled while the
        // rating is that low.
        newPassword.setText("abc");
        confirm.setText("abc");
        assertEquals(profile.getString(R.string.very_weak_password), rating.getText().toString());
        assertFalse("a weak password is not taken", button.isEnabled());

        dialog.findViewById(R.id.suggest).performClick();
        String generated = newPassword.getText().toString();
        assertEquals(generated, confirm.getText().toString());
        // Either of the two top ratings is accepted for the suggested password.
        assertTrue(rating.getText().toString(), rating.getText().toString().equals(profile.getString(R.string.strong_password))
                || rating.getText().toString().equals(profile.getString(R.string.very_strong_password)));
        assertTrue(button.isEnabled());

        current.setText("wrong");
        button.performClick();
        // Asserted straight after the click, with no idle, so the wrong current password is
        // rejected before any request is made.
        assertEquals(profile.getString(R.string.current_password_incorrect),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.current_wrapper)).getError()));

        current.setText("secret");
        button.performClick();
        // The request goes out on the app's shared executor.
        for (int i = 0; i < 500 && !generated.equals(mAlice.password); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The loop above runs up to 500 rounds of 100 ms of looper time and 20 ms of real sleep,
        // and stops early once the server's record holds the new password.
        assertEquals(generated, mAlice.password);
        // A fresh login with the new password must return an access token, showing the server
        // accepts it.
        assertTrue(new JSONObject(com.telvilix.network.remote.commands.AlulaRequest.login("alice", generated)).has("access_token"));
    }

    @Test
    public void notificationSettingsAreSavedInTheCloudAndReadBack() throws Exception {
        // The store outlives a test in the host's process: no device of an earlier test is listed before this one.
        App.getInstance().getContentResolver().delete(com.telvilix.content.DevicesTable.CONTENT_URI, null, null);
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":40,\"isPanel\":true,"
                + "\"featuresSelected\":{\"alarmNotifications\":true}}}");
        // The server's settings for panel-1 enable only push for alarms, so the alarm email box
        // starts unchecked.
        mAlice.notificationSettings.put("panel-1", "{\"alarms\":[\"push\"]}");
        // Devices are fetched and stored before the screen opens, so its list has a row for
        // panel-1.
        com.telvilix.network.remote.handlers.AlulaResponse.handleDevices(com.telvilix.network.remote.commands.AlulaRequest.getSecurityDevices());
        shadowOf(App.getInstance()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class, new Intent(App.getInstance(), NotificationsActivity.class)).setup().get();
        androidx.recyclerview.widget.RecyclerView list = ((com.telvilix.fragments.CustomListFragment) activity.getSupportFragmentManager().findFragmentByTag("notifications")).getListView();
        // The list fills asynchronously: up to 100 idle rounds until its first row exists.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            idle();
            Thread.sleep(20);
        }
        // Row 0 is panel-1, the only device in the store.
        android.widget.CheckBox alarmEmails = list.getChildAt(0).findViewById(R.id.alarms).findViewById(R.id.email);
        assertFalse(alarmEmails.isChecked());
        alarmEmails.performClick();
        for (int i = 0; i < 10; i++) {
            idle();
            Thread.sleep(20);
        }
        // The toolbar's save item is passed to onOptionsItemSelected directly, as a tap on it
        // would be.
        activity.onOptionsItemSelected(((androidx.appcompat.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.save));
        // The screen finishes only after the save completes; polled for up to 200 rounds.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        try (android.database.Cursor c = App.getInstance().getContentResolver().query(com.telvilix.content.NotificationsTable.CONTENT_URI,
                new String[]{"event"}, "device_id_fkey = ? AND event IS NOT NULL", new String[]{"panel-1"}, null)) {
            assertTrue(c.moveToFirst());
            // The stored event JSON must have alarms.email set to true; the raw JSON is the
            // failure message.
            assertTrue(c.getString(0), new JSONObject(c.getString(0)).getJSONObject("alarms").getBoolean("email"));
        }
    }
}
