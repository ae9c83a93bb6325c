/*
 * Arms the demo system away from the status fragment and opens demo zone 1 to raise an alarm. It
 * checks that the status row shows an intrusion, then disarms by entering a PIN on the pad dialog.
 * Both the screen and the partition row in the store are checked afterwards. click and text act on
 * the fragment in the security frame, which status looks up again on each call.
 */
package com.telvilix.fragments.panels.helix.security;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.testing.DemoSession;
import com.telvilix.util.Demo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An alarm on the demo system: a door opens while armed away, the main screen shows the intrusion, and disarming with the PIN cancels it. */
@RunWith(RobolectricTestRunner.class)
public class HelixAlarmDemoTest {
    private MainActivity mActivity;

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void doorOpenedWhileArmedAwayRaisesAnAlarmThatDisarmingCancels() throws Exception {
        DemoSession.open();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DemoSession.idle();
        // The level 3 button is the arm-away control of the status fragment.
        click(R.id.level3Button);

        // Toggling demo zone 1 opens it while the system is armed.
        Demo.toggleZone(mActivity.getContentResolver(), 1);
        Thread.sleep(2000);
        DemoSession.idle();
        assertEquals(View.VISIBLE, status().requireView().findViewById(R.id.alarm_status_row).getVisibility());
        assertEquals(mActivity.getString(R.string.intrusion_alarm), text(R.id.alarm_type));
        assertEquals(mActivity.getString(R.string.disarm_to_silence), text(R.id.line_2));

        click(R.id.level1Button);
        Dialog pad = ((DialogFragment) status().getChildFragmentManager().findFragmentByTag("pin_entry")).getDialog();
        // Buttons 1, 2, 3 and 4 are pressed in order on the PIN pad, then its positive button
        // submits the PIN.
        for (int id : new int[]{R.id.button1, R.id.button2, R.id.button3, R.id.button4}) pad.findViewById(id).performClick();
        ((AlertDialog) pad).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DemoSession.idle();
        assertEquals(View.GONE, status().requireView().findViewById(R.id.alarm_status_row).getVisibility());
        // The partition's stored alarm type checks that the disarm cleared the alarm in the store
        // too, not only on screen; the first row is read.
        try (Cursor c = mActivity.getContentResolver().query(HelixPartitionsTable.CONTENT_URI, new String[]{"alarm_type"}, null, null, null)) {
            c.moveToFirst();
            assertEquals("No Alarm", c.getString(0));
        }
    }

    private HelixStatusFragment status() {
        return (HelixStatusFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.security_frame);
    }

    private void click(int id) {
        status().requireView().findViewById(id).performClick();
        DemoSession.idle();
    }

    private String text(int id) {
        return ((TextView) status().requireView().findViewById(id)).getText().toString();
    }
}
