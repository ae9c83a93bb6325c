/*
 * Edit text that hands itself to the shared Branding singleton at the end of each constructor.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class BrandableEditText extends AppCompatEditText implements BrandableItem {

    public BrandableEditText(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // None of the constructors checks edit mode, so this guard alone keeps layout previews
        // from reaching Branding.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
