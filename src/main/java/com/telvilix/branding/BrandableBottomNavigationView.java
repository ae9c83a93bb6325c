/*
 * Bottom navigation bar that hands itself to the shared Branding singleton as its last
 * construction step, whichever of the three constructors the inflater or caller uses.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BrandableBottomNavigationView extends BottomNavigationView implements BrandableItem {

    public BrandableBottomNavigationView(final @NonNull Context context) {
        super(context);
        applyBranding();
    }

    public BrandableBottomNavigationView(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableBottomNavigationView(final @NonNull Context context, final @Nullable AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // This runs after super(...) has built the base view, so Branding receives a complete bar.
        // There is no edit-mode guard here.
        Branding.getInstance().applyBranding(this);
    }

}
