package com.telvilix.wizards.notifications.steps;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.PushNoticeOptions;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog step asking which lock events (locked, unlocked, jammed) send a push notice. It reads and
 * updates the "statuses" array of the wizard data: a status already stored keeps its id and gets
 * the new push flag; a newly checked one is added without an id, so it is created.
 */
public class LockStatusStep extends WizardStep {

    private static final PushNoticeOptions[] OPTIONS = {PushNoticeOptions.ZWAVE_LOCK_LOCKED,
            PushNoticeOptions.ZWAVE_LOCK_UNLOCKED, PushNoticeOptions.ZWAVE_LOCK_JAMMED};

    private AlertDialog mAlert;

    public LockStatusStep(Context context) {
        super(context);
    }

    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    /** The stored status for an option, or null. */
    private static JSONObject find(JSONArray statuses, PushNoticeOptions option) {
        for (int i = 0; statuses != null && i < statuses.length(); i++) {
            JSONObject status = statuses.optJSONObject(i);
            if (status != null && option.getJsonString().equals(status.optString("name"))
                    && option.getValue().equals(status.optString("on"))) {
                return status;
            }
        }
        return null;
    }

    /**
     * Writes the choices into the "statuses" array of the wizard data: a stored status gets the new
     * push flag, a newly checked one is added without an id.
     */
    static void putStatuses(PushNoticeOptions[] options, boolean[] checked) {
        try {
            final JSONArray statuses = Wizard.getJsonData().optJSONArray("statuses");
            final JSONArray updated = statuses != null ? statuses : new JSONArray();
            for (int i = 0; i < options.length; i++) {
                JSONObject status = find(updated, options[i]);
                if (status != null) {
                    status.put("pushEnabled", checked[i]);
                } else if (checked[i]) {
                    updated.put(new JSONObject().put("name", options[i].getJsonString())
                            .put("on", options[i].getValue()).put("pushEnabled", true));
                }
            }
            Wizard.getJsonData().put("statuses", updated);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showStep() {
        final JSONArray statuses = Wizard.getJsonData().optJSONArray("statuses");
        final boolean[] checked = new boolean[OPTIONS.length];
        final CharSequence[] labels = new CharSequence[OPTIONS.length];
        for (int i = 0; i < OPTIONS.length; i++) {
            JSONObject status = find(statuses, OPTIONS[i]);
            checked[i] = status != null && status.optBoolean("pushEnabled");
            labels[i] = mContext.getString(OPTIONS[i].getStringResourceId());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_lock_notifications_title);
        builder.setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked);
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) -> {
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
            mAlert = null;
            putStatuses(OPTIONS, checked);
            if (mListener != null) {
                if (mIsLastStep) {
                    mListener.wizardComplete();
                } else {
                    mListener.showNextWizardStep();
                }
            }
        });
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}
