/*
 * Tab bar that hands itself to the shared Branding singleton at the end of each constructor,
 * before any tabs are added to it.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class BrandableTabLayout extends TabLayout implements BrandableItem {

    public BrandableTabLayout(@NonNull final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableTabLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableTabLayout(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // Layout previews skip Branding. This is the only edit-mode check in the class, and every
        // constructor passes through it.
        if (isInEditMode()) return;

        Branding.getInstance().applyBranding(this);
    }
}
