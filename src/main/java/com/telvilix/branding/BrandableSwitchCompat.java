/*
 * Switch that hands itself to the shared Branding singleton at the end of each constructor.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class BrandableSwitchCompat extends SwitchCompat implements BrandableItem {

    public BrandableSwitchCompat(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableSwitchCompat(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableSwitchCompat(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // Guard for layout previews. All three constructors call this directly, so this is their
        // only edit-mode check.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
