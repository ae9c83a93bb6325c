/*
 * Keeps an ordered list of steps and the index of the one on screen. Moving next or back first
 * destroys the current step, then shows the neighbour; going past the last step completes. Each
 * added step gets this wizard as its mListener plus first and last flags, which adding and
 * removing keep current so a step can pick its buttons. Data sits in one static JSONObject that
 * every Wizard shares and that completion hands to the listener. Cancel and complete reset the
 * index to -1.
 */
package com.telvilix.wizards;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * An ordered list of {@link WizardStep}s shown one at a time. The data the steps collect is held
 * statically, so a step reads what the steps before it chose.
 */
public class Wizard {

    /**
     * Shared by all wizards and kept after complete or cancel; only setJsonData replaces it.
     */
    private static JSONObject sJsonData = new JSONObject();

    private final List<WizardStep> mSteps = new ArrayList<>();

    /** Index of the step on screen, -1 before the first. */
    private int mCurrentStep = -1;

    private WizardCompleteListener mListener;

    public static JSONObject getJsonData() {
        return sJsonData;
    }

    public static void setJsonData(JSONObject json) {
        // Null becomes an empty object, so getJsonData never returns null.
        sJsonData = json != null ? json : new JSONObject();
    }

    public void addWizardStep(WizardStep step) {
        // The step that was last stops being last.
        if (!mSteps.isEmpty()) {
            mSteps.get(mSteps.size() - 1).mIsLastStep = false;
        }
        step.mListener = this;
        step.mIsFirstStep = mSteps.isEmpty();
        step.mIsLastStep = true;
        mSteps.add(step);
    }

    /** Inserts a step at index, unless the wizard already holds it. */
    public void addWizardStep(int index, WizardStep step) {
        if (mSteps.contains(step)) {
            return;
        }
        step.mListener = this;
        step.mIsFirstStep = index == 0;
        // An index past the end appends: with 3 steps, index 7 inserts at position 3 and the step
        // is last.
        step.mIsLastStep = index >= mSteps.size();
        if (step.mIsFirstStep && !mSteps.isEmpty()) {
            mSteps.get(0).mIsFirstStep = false;
        }
        if (step.mIsLastStep && !mSteps.isEmpty()) {
            mSteps.get(mSteps.size() - 1).mIsLastStep = false;
        }
        // Inserting at or before the shown step shifts it right: with current 2, an insert at 1
        // makes current 3, still the same step.
        if (index <= mCurrentStep) {
            mCurrentStep++;
        }
        mSteps.add(Math.min(index, mSteps.size()), step);
    }

    public void removeWizardStep(WizardStep step) {
        int index = mSteps.indexOf(step);
        if (index < 0) {
            return;
        }
        mSteps.remove(index);
        // Removing the shown step itself also decrements: with current 2, removing index 2 gives
        // current 1, so the next call shows the step that followed the removed one.
        if (index <= mCurrentStep) {
            mCurrentStep--;
        }
        if (!mSteps.isEmpty()) {
            mSteps.get(mSteps.size() - 1).mIsLastStep = true;
        }
        if (index == 0 && !mSteps.isEmpty()) {
            mSteps.get(0).mIsFirstStep = true;
        }
    }

    public int getWizardStepIndex(WizardStep step) {
        return mSteps.indexOf(step);
    }

    public boolean hasWizardSteps() {
        return !mSteps.isEmpty();
    }

    public void setWizardCompleteListener(WizardCompleteListener listener) {
        mListener = listener;
    }

    public void showNextWizardStep() {
        destroyCurrentStep();
        // With no steps, the first call completes at once.
        if (mCurrentStep + 1 >= mSteps.size()) {
            wizardComplete();
            return;
        }
        mCurrentStep++;
        mSteps.get(mCurrentStep).showStep();
    }

    public void showPreviousWizardStep() {
        destroyCurrentStep();
        // On the first step, back destroys it and shows it again; at -1 nothing is shown.
        if (mCurrentStep > 0) {
            mCurrentStep--;
        }
        if (mCurrentStep >= 0) {
            mSteps.get(mCurrentStep).showStep();
        }
    }

    public void cancelWizard() {
        destroyCurrentStep();
        mCurrentStep = -1;
        if (mListener != null) {
            mListener.wizardCanceled();
        }
    }

    public void wizardComplete() {
        destroyCurrentStep();
        mCurrentStep = -1;
        if (mListener != null) {
            mListener.wizardComplete(sJsonData);
        }
    }

    private void destroyCurrentStep() {
        // The index may be -1 or, after removals, past the end.
        if (mCurrentStep >= 0 && mCurrentStep < mSteps.size()) {
            mSteps.get(mCurrentStep).destroyStep();
        }
    }
}
