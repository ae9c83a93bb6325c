/*
 * Checks that returning to the app after a long enough absence asks for the password again,
 * against a local CloudServer that holds one account. The test turns on the settings switch for
 * asking again, then takes the settings activity through pause, stop, restart and resume with a
 * backdated background time. A 10 s absence shows no prompt, while a 2 min absence shows one. A
 * wrong password brings up a new prompt that carries the incorrect-login error, and the right
 * password closes it and clears the validation flag. Setup starts the server and points the app at
 * it through a system property, and teardown undoes both and the sign-in.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.util.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** Coming back after the background timeout asks for the password again. */
@RunWith(RobolectricTestRunner.class)
public class ResumeValidationTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("alice", "secret");
        // The property is set before the provider and the sign-in run, so both see this server's
        // URL.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        // Robolectric creates the content provider only when asked, so it is registered before
        // SignIn.as runs.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        SignIn.as("alice", "secret");
    }

    @After
    public void tearDown() throws Exception {
        // The property is cleared and the server closed before the sign-in is wiped, which is the
        // reverse of the setup order.
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    /**
     * Idles the main looper so any queued dialog gets shown, then returns the latest dialog only
     * while it is still showing; null covers both "none shown" and "shown, then dismissed".
     */
    private static AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The dialog must hold an EditText with R.id.password; the positive button submits whatever
     * was typed.
     */
    private static void answer(AlertDialog dialog, String password) {
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void afterTheTimeoutTheWrongPasswordIsRefusedAndTheRightOneLetsBackIn() {
        ActivityController<AppSettingsActivity> controller = Robolectric.buildActivity(AppSettingsActivity.class,
                new Intent(App.getInstance(), AppSettingsActivity.class)).setup();
        // Lets the activity's fragment transaction commit, so findFragmentByTag finds the
        // "settings" fragment.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentByTag("settings");
        TwoStatePreference askAgain = settings.findPreference("validate_on_resume");
        // The switch starts off, and one click both checks it and stores the setting, as the next
        // assertion confirms.
        assertFalse(askAgain.isChecked());
        askAgain.performClick();
        assertTrue(Persistence.getValidateOnResume());

        // A short absence asks nothing.
        controller.pause().stop();
        // Written after stop, so it replaces any time the stop itself recorded; 10 s is well under
        // the default minute.
        Persistence.saveBackgroundTime(System.currentTimeMillis() - 10_000L);
        controller.restart().resume();
        assertNull(shownDialog());

        // Longer than the minute chosen by default.
        controller.pause().stop();
        // 2 * 60_000 ms = 120 s, which is past the 60 s default, so this resume must prompt.
        Persistence.saveBackgroundTime(System.currentTimeMillis() - 2 * 60_000L);
        controller.restart().resume();
        AlertDialog prompt = shownDialog();
        assertNotNull("the password is asked for", prompt);
        // Only the password can be changed; the username field is locked to the signed-in account.
        assertFalse(((EditText) prompt.findViewById(R.id.username)).isEnabled());

        answer(prompt, "wrong");
        AlertDialog again = shownDialog();
        assertNotNull(again);
        // The refusal closes the first prompt and shows a new dialog instance rather than reusing
        // it.
        assertTrue(again != prompt);
        assertEquals(controller.get().getString(R.string.error_incorrect_login),
                String.valueOf(((EditText) again.findViewById(R.id.password)).getError()));

        answer(again, "secret");
        assertNull(shownDialog());
        // The right password leaves no dialog showing, clears the flag and keeps the activity
        // running.
        assertFalse(Persistence.isValidationRequired());
        assertFalse(controller.get().isFinishing());
    }
}
