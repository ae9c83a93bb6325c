package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for the level a dimmer is set to (0 is off, 99 is full), stored as "level".
 */
public class SwitchSettingStep extends NumberSettingStep {

    public SwitchSettingStep(Context context) {
        super(context, "level", 0, 99, 99);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_set_switch_level_title;
    }

    @Override
    protected String format(int value) {
        return value + "%";
    }
}
