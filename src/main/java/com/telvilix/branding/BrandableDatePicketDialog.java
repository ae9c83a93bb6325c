package com.telvilix.branding;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog styled by Branding: the picker when it is created, the buttons once they
 * exist on show.
 */
public class BrandableDatePicketDialog extends DatePickerDialog implements BrandableItem {

    public BrandableDatePicketDialog(final Context context, final OnDateSetListener listener, final int year, final int month, final int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
        setOnShowListener(dialog -> applyBranding());
    }

    @Override
    public void applyBranding() {
        Branding.getInstance().applyBranding(getDatePicker());
        Branding.getInstance().applyBranding(this);
    }

}
