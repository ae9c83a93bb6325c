/*
 * Shows a one-option checkbox dialog asking whether to receive a push notice when a given scene on
 * a given device is triggered, as one wizard step. showStep looks up the scene's name, builds the
 * dialog, and keeps it in mAlert so destroyStep can dismiss it. When the user moves forward, the
 * checkbox state in mSelectedItems is handed, paired with the options array, to
 * LockStatusStep.putStatuses.
 */
package com.telvilix.wizards.notifications.steps;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.enums.helix.PushNoticeOptions;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.Arrays;

public class SceneTriggeredStep extends WizardStep {

    /**
     * Checkbox state, one entry per option; showStep replaces it with an all-false array, and the
     * dialog listener writes into that same array.
     */
    private boolean[] mSelectedItems = new boolean[]{true};
    private final String mDeviceId;
    private final int mSceneId;
    private AlertDialog mAlert;

    public SceneTriggeredStep(Context context, String deviceId, int sceneId) {
        super(context);
        mDeviceId = deviceId;
        mSceneId = sceneId;
    }

    /** @see WizardStep#destroyStep() **/
    @Override
    public void destroyStep() {
        // Does nothing when a button handler already cleared mAlert or showStep never ran.
        if (null != mAlert) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    /** @see WizardStep#showStep() **/
    @Override
    public void showStep() {
        String sceneName = null;
        // Selects scene_name for the row matching both the device id and the scene id; only the
        // first row is read.
        Cursor c = mContext.getContentResolver().query(HelixScenesTable.CONTENT_URI, new String[]{"scene_name"}, "device_id_fkey = ? AND _id = ?", new String[] { mDeviceId, String.valueOf(mSceneId)}, null);
        if (null != c) {
            if (c.moveToFirst()) {
                sceneName = c.getString(c.getColumnIndexOrThrow("scene_name"));
            }
            c.close();
        }
        // A missing row, null column or empty name falls back to unknown_scene formatted with the
        // id, so scene 7 gets that string filled with "7".
        if (TextUtils.isEmpty(sceneName)) {
            sceneName = mContext.getString(R.string.unknown_scene, String.valueOf(mSceneId));
        }

        Wizard.getJsonData();
        PushNoticeOptions[] options = new PushNoticeOptions[]{PushNoticeOptions.SCENE_TRIGGERED};

        final String OPTION_STRINGS[] = new String[]{mContext.getString(options[0].getStringResourceId())};

        // Sized from OPTION_STRINGS so indices line up with the dialog rows; here that is length
        // 1, so the single box starts unchecked.
        mSelectedItems = new boolean[OPTION_STRINGS.length];
        Arrays.fill(mSelectedItems, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(mContext.getString(R.string.receive_push, sceneName));
        builder.setMultiChoiceItems(OPTION_STRINGS, mSelectedItems, (dialog, which, isChecked) -> {
            mSelectedItems[which] = isChecked;
        });
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
                if (mListener != null) {
                    mListener.showPreviousWizardStep();
                }
                mAlert = null;
            });
        }
        builder.setNeutralButton(android.R.string.cancel, (dialog, which) -> {
            mAlert = null;
            if (mListener != null) {
                mListener.cancelWizard();
            }
        });
        // Both positive variants save the checkbox states before notifying the listener; only the
        // listener call and button label differ.
        if (mIsLastStep) {
            builder.setPositiveButton(R.string.finish_wizard, (dialog, which) -> {
                LockStatusStep.putStatuses(options, mSelectedItems);
                if (mListener != null) {
                    mListener.wizardComplete();
                }
                mAlert = null;
            });
        }
        else {
            builder.setPositiveButton(R.string.next_step, (dialog, which) -> {
                LockStatusStep.putStatuses(options, mSelectedItems);
                if (mListener != null) {
                    mListener.showNextWizardStep();
                }
                mAlert = null;
            });
        }

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}
