/*
 * Runs Wizard with recording Step doubles and a listener that stores either the completion data or
 * a cancel flag. Each step logs its show and destroy calls, with first and last markers, into a
 * shared list. It also bumps a counter under its key in the wizard's static JSON data. The
 * assertions can therefore check the order of calls and the object handed to wizardComplete. The
 * tests cover forward order, going back, cancel, next past the end, and a wizard with no steps.
 */
package com.telvilix.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wizard that scene and notification steps run in: order, back, cancel and the data handed on.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    private final List<String> mEvents = new ArrayList<>();
    private JSONObject mCompleted;
    private boolean mCanceled;

    private final WizardCompleteListener mListener = new WizardCompleteListener() {
        @Override
        public void wizardCanceled() {
            mCanceled = true;
        }

        @Override
        public void wizardComplete(JSONObject json) {
            mCompleted = json;
        }
    };

    /** A step that records what the wizard asks of it and writes its key when shown. */
    private class Step extends WizardStep {
        private final String mKey;

        Step(String key) {
            super(RuntimeEnvironment.getApplication());
            mKey = key;
        }

        @Override
        public void showStep() {
            // The first and last flags are read when the step is shown, so a logged line such as
            // "show minute last" records what the wizard set.
            mEvents.add("show " + mKey + (mIsFirstStep ? " first" : "") + (mIsLastStep ? " last" : ""));
            try {
                // Counts the shows of this step under its key in the shared wizard data. optInt
                // gives 0 for a missing key, so a single show stores 1.
                Wizard.getJsonData().put(mKey, Wizard.getJsonData().optInt(mKey) + 1);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public void destroyStep() {
            mEvents.add("destroy " + mKey);
        }
    }

    private Wizard twoSteps() {
        Wizard wizard = new Wizard();
        // The wizard data is static, so it is reset here for each test before any step writes to
        // it.
        Wizard.setJsonData(new JSONObject());
        wizard.addWizardStep(new Step("zoneNumber"));
        wizard.addWizardStep(new Step("minute"));
        wizard.setWizardCompleteListener(mListener);
        return wizard;
    }

    @Test
    public void stepsRunInOrderAndFinishWithTheirData() throws Exception {
        Wizard wizard = twoSteps();

        wizard.showNextWizardStep();
        wizard.showNextWizardStep();
        wizard.wizardComplete();

        // Each step is destroyed before the next one is shown, and wizardComplete destroys the
        // last step shown.
        assertEquals(List.of("show zoneNumber first", "destroy zoneNumber", "show minute last", "destroy minute"), mEvents);
        assertEquals(1, mCompleted.getInt("zoneNumber"));
        assertEquals(1, mCompleted.getInt("minute"));
        assertFalse(mCanceled);
    }

    @Test
    public void previousShowsTheStepBeforeAndCancelEndsWithoutData() {
        Wizard wizard = twoSteps();

        wizard.showNextWizardStep();
        wizard.showNextWizardStep();
        // Going back destroys minute and shows zoneNumber again, still flagged first. The cancel
        // that follows destroys zoneNumber and delivers no data.
        wizard.showPreviousWizardStep();
        wizard.cancelWizard();

        assertEquals(List.of("show zoneNumber first", "destroy zoneNumber", "show minute last", "destroy minute",
                "show zoneNumber first", "destroy zoneNumber"), mEvents);
        assertTrue(mCanceled);
        assertNull(mCompleted);
    }

    @Test
    public void nextAfterTheLastStepCompletes() {
        Wizard wizard = twoSteps();

        wizard.showNextWizardStep();
        wizard.showNextWizardStep();
        // A third next, with no step left, completes the wizard and hands on the static data
        // object itself.
        wizard.showNextWizardStep();

        assertSame(Wizard.getJsonData(), mCompleted);
    }

    @Test
    public void aWizardWithoutStepsCompletesWithTheDataSetForIt() throws Exception {
        Wizard wizard = new Wizard();
        // The statuses value here is the string "[]", not an array, and the assertion below
        // expects the same object back.
        JSONObject statuses = new JSONObject().put("statuses", "[]");
        Wizard.setJsonData(statuses);
        wizard.setWizardCompleteListener(mListener);

        assertFalse(wizard.hasWizardSteps());
        wizard.wizardComplete();

        assertSame(statuses, mCompleted);
        assertTrue(mEvents.isEmpty());
    }
}
