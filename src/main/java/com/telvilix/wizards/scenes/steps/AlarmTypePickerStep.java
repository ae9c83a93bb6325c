/*
 * Shows a non-cancelable single-choice dialog of alarm types and writes the chosen type's JSON
 * string into the shared wizard JSON under "alarmType". For a BAT_CONNECT device, only the
 * any-alarm type is offered; it is preselected and written at once. Otherwise every AlarmType
 * value is listed, and the one matching the stored value is preselected. The positive button stays
 * disabled until a row is checked, and the buttons pass control to the listener to go back, go on,
 * finish or cancel.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the user to choose the alarm's type.
 */
public class AlarmTypePickerStep extends WizardStep
{
    /**
     * Index of the checked row, or -1 when none is checked. It sets both the dialog's initial
     * check and whether the positive button starts enabled.
     */
    private int            mSelectedItem = -1;
    private AlertDialog    mAlert;
    /**
     * Positive button, fetched once the dialog is shown so the item listener can enable it.
     */
    private Button         mButton;
    private final String   mDeviceId;


    public AlarmTypePickerStep(Context context, String deviceId)
    {
        super(context);
        mDeviceId = deviceId;
    }


    @Override
    public void destroyStep()
    {
        // The button handlers clear mAlert, so only a dialog that is still open gets dismissed
        // here.
        if(mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }
    }


    @Override
    public void showStep()
    {
        JSONObject        json         = Wizard.getJsonData();
        DeviceType        type         = DeviceType.determineDeviceType(mDeviceId);
        AlarmType[]       list         = AlarmType.values();
        CharSequence[]    alarmTypes;

        // For BAT_CONNECT the list has one row that is already checked, and the value is stored
        // right away so that pressing on without tapping still records it.
        if(type == DeviceType.BAT_CONNECT)
        {
            alarmTypes    = new CharSequence[1];
            mSelectedItem = 0;

            alarmTypes[0] = mContext.getString(AlarmType.ANY_ALARM.getStringResourceId());

            try
            {
                json.put("alarmType", AlarmType.ANY_ALARM.getJsonString());
            }

            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }

        else
        {
            // Rows are matched case-insensitively against the stored value. If nothing matches,
            // mSelectedItem stays -1 and the positive button starts disabled.
            String curItem = json.optString("alarmType");

            alarmTypes = new CharSequence[list.length];

            for(int x = 0; x < list.length; x++)
            {
                if(list[x].getJsonString().equalsIgnoreCase(curItem))
                    mSelectedItem = x;

                alarmTypes[x] = mContext.getString(list[x].getStringResourceId());
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_alarm_type_title);
        builder.setSingleChoiceItems(alarmTypes, mSelectedItem, (dialog, which) ->
        {
            try
            {
                // The BAT_CONNECT list holds only ANY_ALARM, so its row index cannot be used to
                // index list.
                if(type == DeviceType.BAT_CONNECT)
                    json.put("alarmType", AlarmType.ANY_ALARM.getJsonString());

                else
                    json.put("alarmType", list[which].getJsonString());

                mButton.setEnabled(true);
            }

            catch(JSONException e)
            {
                e.printStackTrace();
            }
        });

        // Previous is offered only when this is not the first step.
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

        // mIsLastStep is read once, when the dialog is built, to fix both the label and the action
        // of the positive button.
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

        // The positive button only exists after the dialog is shown, so it is fetched and its
        // enabled state set in the show listener.
        mAlert.setOnShowListener((dialog) ->
        {
            mButton = mAlert.getButton(AlertDialog.BUTTON_POSITIVE);

            mButton.setEnabled(mSelectedItem != -1);

            Branding.getInstance().applyBranding(mAlert);
        });

        mAlert.show();
    }
}
