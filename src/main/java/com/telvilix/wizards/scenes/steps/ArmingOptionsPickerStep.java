/*
 * Shows a multi-choice dialog of the arming options the chosen arming level allows. Each checkbox
 * is bound to a boolean in the shared wizard JSON, keyed by the option's JSON string. It reads
 * "armingLevel" from the JSON, using LEVEL_0 when that is empty, filters ArmingOption values by
 * what the level allows, and preloads each box from its stored boolean. When no option survives
 * the filter, it moves the wizard on without showing a dialog. Ticking a box writes the new state
 * at once; the buttons then go back, go on or cancel.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.enums.helix.ArmingOption;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This step will display the arming options that are supported by
 * the selected arming level.
 */
public class ArmingOptionsPickerStep extends WizardStep
{
    /**
     * The open dialog, cleared by each button handler and by destroyStep.
     */
    private AlertDialog    mAlert;


    public ArmingOptionsPickerStep(Context context)
    {
        super(context);
    }


    @Override
    public void destroyStep()
    {
        if(mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }
    }


    @Override
    public void showStep()
    {
        JSONObject          json   = Wizard.getJsonData();
        ArrayList<Boolean>  values = new ArrayList<>();
        String              level  = json.optString("armingLevel");
        ArmingLevel         armLvl;

        // With no level stored yet, LEVEL_0 is used, so the filter below works from that level's
        // allowances.
        if(TextUtils.isEmpty(level))
            armLvl = ArmingLevel.LEVEL_0;

        else
            armLvl = ArmingLevel.getFromValue(level);

        ArrayList<String>       items   = new ArrayList<>();
        // The options in the order they are shown.
        ArrayList<ArmingOption> options = new ArrayList<>();

        for(ArmingOption option : ArmingOption.values())
        {
            // ARM_SILENT and NO_ENTRY_DELAY are dropped when the level does not allow them, and
            // SILENT_PROTEST is always dropped here.
            if((!armLvl.allowsArmSilent() && (option == ArmingOption.ARM_SILENT)) ||
               (!armLvl.allowsNoDelay()   && (option == ArmingOption.NO_ENTRY_DELAY)) ||
               (option == ArmingOption.SILENT_PROTEST))
                continue;

            // options, values and items are filled together, so a dialog row index refers to the
            // same option in all three lists.
            options.add(option);
            // A missing key defaults to false, so an option never set starts unchecked.
            values.add(json.optBoolean(option.getJsonString(), false));

            if(option == ArmingOption.ARM_SILENT)
            {
                // The silent option's label puts the level's action wording into the
                // action_silently string.
                items.add(mContext.getString(R.string.action_silently,
                                             mContext.getString(armLvl.getActionStringResourceId())));
            }

            else
            {
                items.add(mContext.getString(option.getStringResourceId()));
            }
        }

        // With nothing to choose, the step advances by itself and no dialog is shown, so mAlert
        // stays null.
        if(items.isEmpty())
        {
            if(mIsLastStep)
                mListener.wizardComplete();

            else
                mListener.showNextWizardStep();

            return;
        }

        boolean[]        selectedItems = new boolean[items.size()];
        CharSequence[]   armingItems   = new CharSequence[items.size()];

        // Copies the boxed list into the primitive array that setMultiChoiceItems needs; indices
        // line up with armingItems.
        for(int x = 0; x < values.size(); x++)
            selectedItems[x] = values.get(x);

        items.toArray(armingItems);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_arming_options_title);
        builder.setMultiChoiceItems(armingItems, selectedItems, (dialog, which, isChecked) ->
        {
            try
            {
                // The key comes from the filtered options list, not ArmingOption.values(), because
                // skipped options shift the row indices.
                json.put(options.get(which).getJsonString(), isChecked);
            }

            catch(JSONException e)
            {
                e.printStackTrace();
            }
        });

        if(!mIsFirstStep)
        {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) ->
            {
                if(mListener != null)
                    mListener.showPreviousWizardStep();

                mAlert = null;
            });
        }

        builder.setNeutralButton(android.R.string.cancel, (dialog, which) ->
        {
            mAlert = null;

            if(mListener != null)
                mListener.cancelWizard();
        });

        // The positive button's action is fixed from mIsLastStep when the dialog is built.
        if(mIsLastStep)
        {
            builder.setPositiveButton(R.string.finish_wizard, (dialog, which) ->
            {
                if(mListener != null)
                    mListener.wizardComplete();

                mAlert = null;
            });
        }

        else
        {
            builder.setPositiveButton(R.string.next_step, (dialog, which) ->
            {
                if(mListener != null)
                    mListener.showNextWizardStep();

                mAlert = null;
            });
        }

        mAlert = builder.create();

        mAlert.setOnShowListener((dialog) ->
                Branding.getInstance().applyBranding(mAlert));

        mAlert.show();
    }
}
