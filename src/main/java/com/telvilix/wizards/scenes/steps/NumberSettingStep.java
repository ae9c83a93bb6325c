/*
 * Base for wizard steps that ask for a whole number between a minimum and a maximum, using a
 * NumberPicker inside a dialog, and write it under one key of the shared wizard JSON. The picker
 * works on positions 0 to max minus min, and each position is shown through format. showStep reads
 * the current value and builds the dialog; updateJsonData shifts the picked position back and
 * stores it when Previous or Next/Finish is pressed. Cancel writes nothing.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A step that asks for a whole number between a minimum and a maximum and writes it into the
 * wizard data under one key.
 */
abstract class NumberSettingStep extends WizardStep {

    private final String mKey;
    private final int mMin;
    private final int mMax;
    /**
     * Used only when the data has no value under mKey, and clamped into range like any stored
     * value.
     */
    private final int mDefault;
    private AlertDialog mAlert;
    private NumberPicker mPicker;

    NumberSettingStep(Context context, String key, int min, int max, int defaultValue) {
        super(context);
        mKey = key;
        mMin = min;
        mMax = max;
        mDefault = defaultValue;
    }

    protected abstract int getTitleResourceId();

    /** The label of a value; plain digits unless a step shows a unit. */
    protected String format(int value) {
        return String.valueOf(value);
    }

    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    @Override
    public void showStep() {
        JSONObject data = Wizard.getJsonData();
        mPicker = new NumberPicker(mContext);
        // NumberPicker takes no negative values, so the shown range is shifted to start at 0.
        mPicker.setMinValue(0);
        // For -99 to 99 the picker runs from 0 to 198.
        mPicker.setMaxValue(mMax - mMin);
        // One label per value, both ends included: -99 to 99 gives 199 labels, and labels[0] is
        // formatted from -99.
        String[] labels = new String[mMax - mMin + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = format(mMin + i);
        }
        mPicker.setDisplayedValues(labels);
        // Stops the wheel from wrapping from the maximum back to the minimum.
        mPicker.setWrapSelectorWheel(false);
        // The stored or default value is clamped to [mMin, mMax] before shifting. A stored 150
        // with a range of 0 to 99 becomes 99 and is shown at position 99; a stored 10 with a range
        // of -99 to 99 goes to position 109.
        int value = Math.max(mMin, Math.min(mMax, data.optInt(mKey, mDefault)));
        mPicker.setValue(value - mMin);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(getTitleResourceId());
        builder.setView(mPicker);
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
                // Saving before going back keeps the number when the user returns to this step.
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
        // Branding is applied once the dialog is shown.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    protected void updateJsonData() {
        try {
            // Undoes the shift: for -99 to 99, picker position 109 is stored as 10. This relies on
            // showStep having created mPicker first.
            Wizard.getJsonData().put(mKey, mMin + mPicker.getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
