package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for a relative humidity in percent, stored as "humidity".
 */
public class HumiditySettingStep extends NumberSettingStep {

    public HumiditySettingStep(Context context) {
        super(context, "humidity", 0, 100, 50);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_set_humidity_title;
    }

    @Override
    protected String format(int value) {
        return value + "%";
    }
}
