/*
 * Wizard step that collects a whole-number battery percentage through the shared number-picker
 * dialog, showing each value with a percent sign.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for a battery level in percent, stored as "batteryLevel".
 */
public class BatteryLevelSettingStep extends NumberSettingStep {

    public BatteryLevelSettingStep(Context context) {
        // The picker covers 0 to 100, and 20 is preselected when the wizard data holds no
        // batteryLevel yet.
        super(context, "batteryLevel", 0, 100, 20);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_set_battery_level_title;
    }

    @Override
    protected String format(int value) {
        return value + "%";
    }
}
