package com.telvilix.wizards.scenes.steps;

import android.content.Context;

import com.telvilix.R;

/**
 * Asks for a day of the month (1 to 31), stored as "dayOfMonth".
 */
public class MonthDayPickerStep extends NumberSettingStep {

    public MonthDayPickerStep(Context context, String deviceId) {
        super(context, "dayOfMonth", 1, 31, 1);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.dialog_wizard_select_day_of_month_title;
    }
}
