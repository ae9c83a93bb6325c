/*
 * Arms stay from the status fragment and checks the partition row's arming level and exit-delay
 * flag. It runs the exit delay out on the main looper clock, then tries to disarm with a wrong PIN
 * and with the right one. partition reads one column of the first partition row from the store.
 * Every click is followed by an idle, so the store and the screen have settled before the next
 * check.
 */
package com.telvilix.fragments.panels.helix.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.testing.DemoSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Arming the demo Helix system from the main screen: arm stay with its exit delay, disarm with a PIN. */
@RunWith(RobolectricTestRunner.class)
public class HelixArmingDemoTest {
    private MainActivity mActivity;

    @Before
    public void openDemo() {
        DemoSession.open();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void armStayCountsDownThenDisarmNeedsTheUsersPin() {
        click(R.id.level2Button);
        assertEquals(2, partition("arming_level"));
        assertEquals(1, partition("in_exit_delay"));
        assertTrue(text(R.id.line_2), text(R.id.line_2).startsWith(mActivity.getString(R.string.exit_delay)));

        // Advancing the main looper clock by 61 seconds ends the exit delay without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        idle();
        assertEquals(0, partition("in_exit_delay"));

        click(R.id.level1Button);
        DialogFragment pad = (DialogFragment) status().getChildFragmentManager().findFragmentByTag("pin_entry");
        enterPin(pad, "9999");
        // The wrong PIN 9999 leaves the level at 2.
        assertEquals(2, partition("arming_level"));

        click(R.id.level1Button);
        pad = (DialogFragment) status().getChildFragmentManager().findFragmentByTag("pin_entry");
        enterPin(pad, "1234");
        assertEquals(1, partition("arming_level"));
        assertEquals(mActivity.getString(R.string.disarmed), text(R.id.line_1));
    }

    private void enterPin(DialogFragment pad, String pin) {
        Dialog dialog = pad.getDialog();
        for (char c : pin.toCharArray()) {
            // The digit's offset from '0' indexes the ten buttons, so "1234" presses button1 to
            // button4. A character outside '0' to '9' falls outside the array and throws.
            int id = new int[]{R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                    R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9}[c - '0'];
            dialog.findViewById(id).performClick();
        }
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private HelixStatusFragment status() {
        return (HelixStatusFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.security_frame);
    }

    private void click(int id) {
        status().requireView().findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) status().requireView().findViewById(id)).getText().toString();
    }

    private int partition(String column) {
        try (Cursor c = mActivity.getContentResolver().query(HelixPartitionsTable.CONTENT_URI, new String[]{column},
                null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void idle() {
        DemoSession.idle();
    }
}
