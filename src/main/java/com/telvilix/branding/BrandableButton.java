/*
 * Button that hands itself to the shared Branding singleton once constructed, and skips that call
 * when a layout editor is rendering it.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BrandableButton extends AppCompatButton implements BrandableItem {

    public BrandableButton(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // In a layout editor preview the constructor returns before branding. The one-argument
        // constructor relies on the same check inside applyBranding instead.
        if (isInEditMode())
            return;

        applyBranding();
    }

    public BrandableButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode())
            return;

        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
