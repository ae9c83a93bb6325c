package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks by how many percent a dimmer's level changes, up or down, stored as "percentage".
 */
public class SwitchLevelPercentChangeStep extends NumberSettingStep {

    public SwitchLevelPercentChangeStep(Context context) {
        super(context, "percentage", -99, 99, 10);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_set_level_change_title;
    }

    @Override
    protected String format(int value) {
        return (value > 0 ? "+" : "") + value + "%";
    }
}
