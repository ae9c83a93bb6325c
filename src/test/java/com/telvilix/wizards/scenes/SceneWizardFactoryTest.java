/*
 * Drives SceneWizardFactory's dialog steps for three scene triggers: a weekly time trigger, an
 * edited zone trigger and a zone humidity trigger. Each test builds the wizard for an activity
 * with an AppCompat theme, shows the first step and idles the main looper so its AlertDialog
 * appears. It then answers the dialogs in turn through their list views and positive buttons. The
 * weekly test reads the JSON handed to wizardComplete, while the zone tests open a demo session
 * for their zones and check only the dialogs. endDemo closes the session after each test.
 */
package com.telvilix.wizards.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.testing.DemoSession;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A weekly time trigger: the wizard asks for the weekday, then the time, and hands both on. */
@RunWith(RobolectricTestRunner.class)
public class SceneWizardFactoryTest {

    private JSONObject mResult;

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void weeklyTriggerAsksWeekdayThenTime() throws Exception {
        // No demo session is opened in this test, and the wizard is given the id "demo".
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Telvilix_NoActionBar);
        Wizard wizard = SceneWizardFactory.getWizardSteps(activity, "demo", 1, SceneTrigger.TIME_WEEKLY);
        wizard.setWizardCompleteListener(new WizardCompleteListener() {
            @Override
            public void wizardCanceled() {
            }

            @Override
            public void wizardComplete(JSONObject json) {
                mResult = json;
            }
        });

        wizard.showNextWizardStep();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog weekday = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks row 1 of the weekday list, which the final assertion expects to come out as
        // monday.
        weekday.getListView().performItemClick(null, 1, 1);
        weekday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepts the time dialog as it is shown, so the hour of 0 checked below is whatever that
        // dialog starts at.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("monday", mResult.getString("weekday"));
        assertEquals(0, mResult.getInt("hour"));
    }

    @Test
    public void editedZoneTriggerKeepsItsAnyZoneChoice() throws Exception {
        DemoSession.open();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Telvilix_NoActionBar);
        // The existing trigger passed in carries a zoneNumber of 255. The assertions below expect
        // this value to appear as the last row, "any zone", already checked.
        Wizard wizard = SceneWizardFactory.getWizardSteps(activity, "9fbaad13-6497-495f-bfc9-a947390cc749", 1,
                SceneTrigger.ZONE, new JSONObject().put("zoneNumber", 255));

        wizard.showNextWizardStep();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
        // The any-zone entry is the last adapter row, so its position is the count minus one.
        int any = zones.getListView().getAdapter().getCount() - 1;
        assertEquals(activity.getString(R.string.any_zone), String.valueOf(zones.getListView().getAdapter().getItem(any)));
        assertEquals(any, zones.getListView().getCheckedItemPosition());
        // With the stored choice already checked, the positive button is enabled without any tap.
        assertTrue(zones.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void zoneHumidityTriggerAsksForHumidity() throws Exception {
        DemoSession.open();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Telvilix_NoActionBar);
        Wizard wizard = SceneWizardFactory.getWizardSteps(activity, "9fbaad13-6497-495f-bfc9-a947390cc749", 1, SceneTrigger.ZONE_HUMID);

        wizard.showNextWizardStep();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog zones = (AlertDialog) ShadowDialog.getLatestDialog();
        // Choosing the first zone and confirming moves on to the next step, which the title check
        // expects to be the humidity value dialog.
        zones.getListView().performItemClick(null, 0, 0);
        zones.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog value = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_wizard_set_humidity_title),
                ((android.widget.TextView) value.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
