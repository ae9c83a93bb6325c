package com.telvilix.wizards.scenes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.enums.helix.SceneTrigger;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A weekly time trigger: the wizard asks for the weekday, then the time, and hands both on. */
@RunWith(RobolectricTestRunner.class)
public class SceneWizardFactoryTest {

    private JSONObject mResult;

    @Test
    public void weeklyTriggerAsksWeekdayThenTime() throws Exception {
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
        weekday.getListView().performItemClick(null, 1, 1);
        weekday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("monday", mResult.getString("weekday"));
        assertEquals(0, mResult.getInt("hour"));
    }
}
