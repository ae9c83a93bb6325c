/*
 * Shows a 24-hour TimePicker in a dialog that cannot be cancelled. The picker is filled from the
 * shared wizard JSON and written back to it. showStep builds the dialog with three buttons:
 * previous (left out on the first step), cancel, and next or finish. Each button clears mAlert
 * before it calls the listener. Previous and next/finish save the picker's hour and minute first;
 * cancel saves nothing. destroyStep dismisses a dialog that is still open.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for a span of hours and minutes (an offset from sunrise or sunset, or how long something
 * lasts), stored as "hour" and "minute".
 */
public class TimeOffsetPickerStep extends WizardStep {

    /**
     * Non-null only while this step's dialog is open; button handlers null it so destroyStep
     * leaves an already closed dialog alone.
     */
    private AlertDialog mAlert;
    /**
     * Set in showStep; updateJsonData reads it, so it only works after showStep.
     */
    private TimePicker mPicker;

    public TimeOffsetPickerStep(Context context) {
        super(context);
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
        View pickerView = LayoutInflater.from(mContext).inflate(R.layout.dialog_time_picker_input, null, false);
        JSONObject data = Wizard.getJsonData();
        mPicker = pickerView.findViewById(R.id.time_picker);
        // 24-hour view, so hours run 0 to 23 with no AM/PM.
        mPicker.setIs24HourView(true);
        // Defaults to 0 h 0 min when nothing is stored yet.
        mPicker.setHour(data.optInt("hour", 0));
        mPicker.setMinute(data.optInt("minute", 0));
        Branding.getInstance().applyBranding(mPicker);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Back or an outside tap cannot close it, so every exit goes through a button and the
        // listener.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_set_time_offset_title);
        builder.setView(pickerView);
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
                // Going back keeps the current entry for when the step is shown again.
                updateJsonData();
                mAlert = null;
                if (mListener != null) {
                    mListener.showPreviousWizardStep();
                }
            });
        }
        // Cancel discards the entry without writing it.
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
        // Branding runs on show, once the dialog's buttons exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    @Override
    protected void updateJsonData() {
        try {
            // Hour and minute are stored as separate ints, overwriting earlier values.
            Wizard.getJsonData().put("hour", mPicker.getHour());
            Wizard.getJsonData().put("minute", mPicker.getMinute());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
