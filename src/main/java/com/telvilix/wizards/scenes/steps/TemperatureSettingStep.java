package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for a temperature in degrees, stored under the key it is given.
 */
public class TemperatureSettingStep extends NumberSettingStep {

    public TemperatureSettingStep(Context context, String key) {
        super(context, key, -40, 140, 70);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_set_temperature_title;
    }

    @Override
    protected String format(int value) {
        return value + "\u00B0";
    }
}
