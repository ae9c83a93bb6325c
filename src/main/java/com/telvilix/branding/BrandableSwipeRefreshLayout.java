/*
 * Swipe-to-refresh container that hands itself to Branding from both of its constructors.
 * SwipeRefreshLayout has no three-argument constructor.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class BrandableSwipeRefreshLayout extends SwipeRefreshLayout implements BrandableItem {

    public BrandableSwipeRefreshLayout(final @NonNull Context context) {
        super(context);
        applyBranding();
    }

    public BrandableSwipeRefreshLayout(final @NonNull Context context, final @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // Skips branding in layout previews, the one case where the constructors would otherwise
        // reach Branding.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }
}
