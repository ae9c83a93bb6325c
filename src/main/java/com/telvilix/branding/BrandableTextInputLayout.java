/*
 * Text input wrapper that hands itself to the shared Branding singleton at the end of each
 * constructor, before its child edit text is attached.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;

public class BrandableTextInputLayout extends TextInputLayout implements BrandableItem {

    public BrandableTextInputLayout(@NonNull final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableTextInputLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableTextInputLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // Returns early in layout previews. Every constructor goes through this guard rather than
        // checking on its own.
        if (isInEditMode()) return;

        Branding.getInstance().applyBranding(this);
    }
}
