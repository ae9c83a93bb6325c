/*
 * Builds a scene's notification wizard with NotificationWizardFactory inside a demo session and
 * drives its one AlertDialog step. The first test checks that the dialog title names the scene,
 * that one push option is offered and that the positive button finishes the wizard. The second
 * test ticks that option and checks the status entry written to the static wizard data. Each test
 * opens the demo session itself, and endDemo closes it after every test.
 */
package com.telvilix.wizards.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.enums.EventType;
import com.telvilix.testing.DemoSession;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardCompleteListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A scene's notification wizard, as the scene's options start it: one step that names the scene and offers its push notice. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWizardFactoryTest {
    private boolean mComplete;
    private boolean mCanceled;

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void sceneStepNamesTheSceneAndFinishesTheWizard() {
        DemoSession.open();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialogs are AppCompat AlertDialogs, which need an AppCompat theme on the activity.
        activity.setTheme(R.style.Theme_Telvilix_NoActionBar);
        // The id names a scene in the demo data, and the title asserted below expects that scene's
        // name to be Sunrise.
        Wizard wizard = NotificationWizardFactory.getWizardSteps(activity, "9fbaad13-6497-495f-bfc9-a947390cc749", EventType.SCENE, 1);
        assertTrue(wizard.hasWizardSteps());
        wizard.setWizardCompleteListener(new WizardCompleteListener() {
            @Override
            public void wizardCanceled() {
                mCanceled = true;
            }

            @Override
            public void wizardComplete(JSONObject json) {
                mComplete = true;
            }
        });

        wizard.showNextWizardStep();
        // Runs the work posted while showing the step, so the dialog exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog step = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.receive_push, "Sunrise"), ((android.widget.TextView) step.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ListView options = step.getListView();
        // A scene is offered exactly one row, the scene-triggered push notice.
        assertEquals(1, options.getAdapter().getCount());
        assertEquals(activity.getString(R.string.push_notice_scene_triggered), String.valueOf(options.getAdapter().getItem(0)));
        assertEquals(activity.getString(R.string.finish_wizard), step.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        step.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mComplete);
        assertFalse(mCanceled);
    }

    @Test
    public void tickedSceneNoticeIsWrittenToTheWizardData() throws Exception {
        DemoSession.open();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.Theme_Telvilix_NoActionBar);
        // Fresh wizard data, so the statuses array read below holds only what this run wrote.
        Wizard.setJsonData(new JSONObject());
        Wizard wizard = NotificationWizardFactory.getWizardSteps(activity, "9fbaad13-6497-495f-bfc9-a947390cc749", EventType.SCENE, 1);
        wizard.showNextWizardStep();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog step = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView options = step.getListView();
        // Clicks row 0 through the list view, as a tap would, ticking the notice before finishing.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        step.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The ticked notice becomes a single status named sceneStatus, with "on" set to triggered
        // and push enabled.
        JSONArray statuses = Wizard.getJsonData().getJSONArray("statuses");
        assertEquals(1, statuses.length());
        assertEquals("sceneStatus", statuses.getJSONObject(0).getString("name"));
        assertEquals("triggered", statuses.getJSONObject(0).getString("on"));
        assertTrue(statuses.getJSONObject(0).getBoolean("pushEnabled"));
    }
}
