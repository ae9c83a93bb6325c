package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.ArmingLevel;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * When the new scene is an arming trigger or arming this step will ask
 * the user to choose the arming level.
 */
public class ArmingLevelPickerStep extends WizardStep
{
    /**
     * -1 means no level is chosen, and the positive button stays disabled.
     */
    private int            mSelectedItem = -1;
    private AlertDialog    mAlert;
    private Button         mButton;
    private final boolean  mIsTrigger;
    private final String   mDeviceId;


    public ArmingLevelPickerStep(Context context, String deviceId, boolean isTrigger)
    {
        super(context);

        mDeviceId  = deviceId;
        mIsTrigger = isTrigger;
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
        JSONObject             json          = Wizard.getJsonData();
        ArrayList<ArmingLevel> levels        = new ArrayList<>();
        ArmingLevel[]          levelTypes;

        // Hidden levels are left out, so item indexes no longer match ArmingLevel.values().
        // levelTypes is the only index-to-level map.
        for(ArmingLevel level : ArmingLevel.values())
        {
            if(!level.shouldHide())
                levels.add(level);
        }

        // Level 3 is not offered for DSC panels on a BAT Connect.
        if((DeviceType.determineDeviceType(mDeviceId) == DeviceType.BAT_CONNECT) &&
            (SubPanelType.determineSubPanelType(mDeviceId) == SubPanelType.DSC))
        {
            // Removal is by value and does nothing if LEVEL_3 was already hidden.
            levels.remove(ArmingLevel.LEVEL_3);
        }

        levelTypes        = new ArmingLevel[levels.size()];
        levels.toArray(levelTypes);

        CharSequence[]    levelItems    = new CharSequence[levelTypes.length];
        String            curItem       = json.optString("armingLevel");

        for(int x = 0; x < levelTypes.length; x++)
        {
            if(curItem.equalsIgnoreCase(levelTypes[x].getJsonString()))
                mSelectedItem = x;

            // A trigger shows the level's plain name. An action shows its action wording.
            if(mIsTrigger)
            {
                levelItems[x] = mContext.getString(levelTypes[x].getStringResourceId());
            }

            else
            {
                // Actions use the action wording of the level.
                levelItems[x] = mContext.getString(levelTypes[x].getActionStringResourceId());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_arming_levels_title);
        builder.setSingleChoiceItems(levelItems, mSelectedItem, (dialog, which) ->
        {
            try
            {
                // Comparing with mSelectedItem before it is updated means tapping the current
                // level again keeps the saved armSilent and noEntryDelay. A different level clears
                // them, since the new level may not allow them.
                if((which != mSelectedItem) && !mIsTrigger)
                {
                    // Only reset these on the action when changing the arming level
                    // from the current selection.
                    json.put("armSilent", false);
                    json.put("noEntryDelay", false);
                }

                ArmingLevel selectedLevel = levelTypes[which];

                json.put("armingLevel", selectedLevel.getJsonString());
                // This records the selection so the next tap compares against it.
                mSelectedItem = which;

                if(!mIsTrigger)
                {
                    // If this isn't a trigger and the selected level doesn't
                    // contain any other options then this will be the last
                    // step of the wizard.
                    mIsLastStep =
                            !((selectedLevel.allowsArmSilent()) ||
                              (selectedLevel.allowsNoDelay()));

                    if(mIsLastStep)
                        mButton.setText(R.string.finish_wizard);

                    else
                        mButton.setText(R.string.next_step);
                }

                mButton.setEnabled(true);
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

        // This is a single positive button whose action depends on mIsLastStep at click time. Its
        // label is set from mIsLastStep when shown, and on actions the item listener relabels it.
        builder.setPositiveButton(R.string.finish_wizard, (dialog, which) ->
        {
            if(mListener != null)
            {
                if(mIsLastStep)
                    mListener.wizardComplete();

                else
                    mListener.showNextWizardStep();
            }

            mAlert = null;
        });

        mAlert = builder.create();

        // Buttons exist only after the dialog is shown, so the button is fetched and its enabled
        // state set here.
        mAlert.setOnShowListener((dialog) ->
        {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);

            mButton.setText(mIsLastStep ? R.string.finish_wizard : R.string.next_step);
            mButton.setEnabled(mSelectedItem != -1);

            Branding.getInstance().applyBranding(mAlert);
        });

        mAlert.show();
    }
}
