/*
 * Floating action button that hands itself to the shared Branding singleton after construction,
 * except when drawn in a layout editor.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class BrandableFloatingActionButton extends FloatingActionButton implements BrandableItem {

    public BrandableFloatingActionButton(final @NonNull Context context) {
        super(context);
        applyBranding();
    }

    public BrandableFloatingActionButton(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Skip branding in edit mode. The one-argument constructor relies on the matching guard
        // inside applyBranding instead.
        if (isInEditMode())
            return;

        applyBranding();
    }

    public BrandableFloatingActionButton(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode())
            return;

        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode())
            return;

        // Branding receives the button only after FloatingActionButton's own constructor has
        // applied the XML attributes, so it works on an already configured button.
        Branding.getInstance().applyBranding(this);
    }

}
