/*
 * Base for wizard steps that show a list of labels in a single-choice dialog and store the picked
 * item in the shared wizard JSON. showStep asks the subclass for labels through loadItems, which
 * also sets mSelectedItem from the stored data, and then builds the dialog. Tapping an item
 * records its position and enables the positive button. Previous and Next or Finish both write the
 * choice back through putChoice before handing control to the listener, while Cancel leaves the
 * data as it was.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A step that offers a list in a single-choice dialog and writes the chosen item into the wizard
 * data. The positive button stays disabled until an item is chosen.
 */
abstract class ChoicePickerStep extends WizardStep {

    /** -1 means nothing is chosen. */
    protected int mSelectedItem = -1;
    /**
     * Held so that destroyStep can dismiss an open dialog; each button clears it, so a later
     * destroyStep has nothing to dismiss.
     */
    private AlertDialog mAlert;
    /**
     * The positive button, which exists only once the dialog is shown; the item click handler uses
     * it, and taps can only come after showing.
     */
    private Button mButton;

    ChoicePickerStep(Context context) {
        super(context);
    }

    protected abstract int getTitleResourceId();

    /**
     * Returns the labels to offer and sets {@link #mSelectedItem} to the one the data already holds.
     */
    protected abstract CharSequence[] loadItems(JSONObject data);

    /** Writes item {@code which} into the data. */
    protected abstract void putChoice(JSONObject data, int which) throws JSONException;

    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    @Override
    public void showStep() {
        // Must run before the builder reads mSelectedItem, because loadItems is where subclasses
        // set the preselection.
        CharSequence[] items = loadItems(Wizard.getJsonData());

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getTitleResourceId());
        builder.setSingleChoiceItems(items, mSelectedItem, (dialog, which) -> {
            mSelectedItem = which;
            mButton.setEnabled(true);
        });
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
                // Saving before going back keeps the pick when the user returns to this step.
                updateJsonData();
                mAlert = null;
                if (mListener != null) {
                    mListener.showPreviousWizardStep();
                }
            });
        }
        builder.setNeutralButton(android.R.string.cancel, (dialog, which) -> {
            mAlert = null;
            if (mListener != null) {
                mListener.cancelWizard();
            }
        });
        builder.setPositiveButton(mIsLastStep ? R.string.finish_wizard : R.string.next_step, (dialog, which) -> {
            updateJsonData();
            mAlert = null;
            if (mListener != null) {
                if (mIsLastStep) {
                    mListener.wizardComplete();
                } else {
                    mListener.showNextWizardStep();
                }
            }
        });
        mAlert = builder.create();
        // The button can only be fetched after show. Stored data matching item 2 starts it
        // enabled; no match (-1) keeps it disabled until the user taps an item.
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            mButton.setEnabled(mSelectedItem != -1);
            Branding.getInstance().applyBranding(mAlert);
        });
        mAlert.show();
    }

    @Override
    protected void updateJsonData() {
        // With nothing chosen, any existing value stays untouched, and -1 never reaches putChoice,
        // whose subclasses use it as an array or list index.
        if (mSelectedItem < 0) {
            return;
        }
        try {
            putChoice(Wizard.getJsonData(), mSelectedItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
