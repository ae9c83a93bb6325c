/*
 * Lets the user pick an endpoint of the node saved as "nodeId" in the wizard JSON, from 'any',
 * main, then one entry per channel. List index 0 is saved as endpoint 255, and any other index i
 * as endpoint i-1. The channel count is set by the device picker before this step is shown. The
 * last choice for each node is remembered across showings, so moving back and forth between steps
 * keeps it.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZwaveEndpointPickerStep extends WizardStep {
    /**
     * Maps nodeId to the last chosen list index for that node.
     */
    private final HashMap<Integer, Integer> mNodeChannelSelections = new HashMap<>();
    private int mSelectedItem = -1;
    private int mChannelCount;

    private AlertDialog mAlert;
    private Button mButton;

    public ZwaveEndpointPickerStep(Context context) {
        super(context);
    }

    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    public void setChannelCount(int count)
    {
        mChannelCount = count;
    }

    @Override
    public void showStep() {
        JSONObject json = Wizard.getJsonData();
        final int nodeId = json.optInt("nodeId");

        // A remembered choice for this node overrides the endpoint stored in the JSON.
        Integer lastSelection = mNodeChannelSelections.get(nodeId);
        if (lastSelection == null) {
            // endpoint is set to 255 for 'any'
            // so we move it back to 0 for this item
            int endpoint = json.optInt("endpoint", -1);
            if (endpoint == 255) {
                mSelectedItem = 0;
            } else {
                // Shift by one to account for the 'any' item at the top
                mSelectedItem = endpoint + 1;
            }

            mNodeChannelSelections.put(nodeId, mSelectedItem);
        } else {
            mSelectedItem = lastSelection;
        }

        // Example: a count of 3 gives 5 items: any, main, channel 1, channel 2, channel 3.
        String items[] = new String[mChannelCount + 2];

        items[0] = mContext.getString(R.string.any_channel);
        items[1] = mContext.getString(R.string.main_channel);
        for (int i = 2; i < mChannelCount + 2; i++) {
            // Index 2 is labelled channel 1, so the label number is i-1.
            items[i] = mContext.getString(R.string.channel_number, i - 1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setSingleChoiceItems(items, mSelectedItem, (dialog, which) -> {
            mSelectedItem = which;
            mButton.setEnabled(true);
            mNodeChannelSelections.put(nodeId, which);
        });

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_channel_title);
        builder.setNeutralButton(android.R.string.cancel, (dialog, which) -> {
            mAlert = null;
            if (mListener != null) {
                mListener.cancelWizard();
            }
            destroyStep();
        });

        // Always offered; this step is inserted after the device picker, so there is always a
        // previous step.
        builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
            updateJsonData();
            if (mListener != null) {
                mListener.showPreviousWizardStep();
            }
            mAlert = null;
            destroyStep();
        });

        // The label is fixed when the dialog is built, from whether this step is last at that
        // time.
        if (mIsLastStep) {
            builder.setPositiveButton(R.string.finish_wizard, (dialog, which) -> {
                updateJsonData();
                if (mListener != null) {
                    mListener.wizardComplete();
                }
                mAlert = null;
                destroyStep();
            });
        } else {
            builder.setPositiveButton(R.string.next_step, (dialog, which) -> {
                updateJsonData();
                if (mListener != null) {
                    mListener.showNextWizardStep();
                }
                mAlert = null;
                destroyStep();
            });
        }

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);
            mButton.setEnabled(mSelectedItem != -1);
            Branding.getInstance().applyBranding(mAlert);
        });
        mAlert.show();
    }

    @Override
    protected void updateJsonData() {
        JSONObject json = Wizard.getJsonData();

        try {
            if (mSelectedItem == -1) {
                json.put("endpoint", 0);
            } else if (mSelectedItem == 0) {
                json.put("endpoint", 255);
            } else {
                // We need to offset the channel by one since mSelectedItem is +1 from the original
                // value to accommodate the 'any' item at the top
                json.put("endpoint", mSelectedItem - 1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
