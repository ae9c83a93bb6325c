package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for the number under which a thermostat's settings are kept: {@link Mode#SETTER} saves them
 * under it before a setback, {@link Mode#GETTER} restores the ones saved under it. Stored as
 * "restoreId".
 */
public class RestoreIdStep extends NumberSettingStep {

    public enum Mode {
        GETTER,
        SETTER
    }

    private final Mode mMode;

    public RestoreIdStep(Context context, String deviceId, Mode mode) {
        super(context, "restoreId", 1, 16, 1);
        mMode = mode;
    }

    @Override
    protected int getTitleResourceId() {
        return mMode == Mode.SETTER ? R.string.dialog_wizard_save_restore_id_title
                : R.string.dialog_wizard_select_restore_id_title;
    }
}
