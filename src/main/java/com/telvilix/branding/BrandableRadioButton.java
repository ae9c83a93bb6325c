/*
 * Radio button that hands itself to the shared Branding singleton at the end of each constructor.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class BrandableRadioButton extends AppCompatRadioButton implements BrandableItem {

    public BrandableRadioButton(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableRadioButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableRadioButton(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // This is the only edit-mode guard in the class. The constructors call through without
        // checking, so previews stop here.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
