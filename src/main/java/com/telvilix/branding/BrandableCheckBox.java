/*
 * Checkbox that hands itself to the shared Branding singleton after construction. The edit-mode
 * checks keep layout previews from calling into Branding.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class BrandableCheckBox extends AppCompatCheckBox implements BrandableItem {

    public BrandableCheckBox(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode())
            return;

        applyBranding();
    }

    public BrandableCheckBox(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        if (isInEditMode())
            return;

        applyBranding();
    }

    @Override
    public void applyBranding() {
        // Guarding here as well covers the one-argument constructor, which calls this without its
        // own check.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
