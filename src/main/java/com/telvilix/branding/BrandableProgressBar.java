/*
 * Progress bar that hands itself to the shared Branding singleton from each of its four
 * constructors, including the one that takes a style resource.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BrandableProgressBar extends ProgressBar implements BrandableItem {

    public BrandableProgressBar(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        applyBranding();
    }

    public BrandableProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                final int defStyleRes) {
        // The four-argument ProgressBar constructor needs API 21. defStyleRes supplies defaults
        // when neither attrs nor the theme attribute sets them.
        super(context, attrs, defStyleAttr, defStyleRes);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        // None of the constructors checks edit mode, so this guard alone keeps layout previews
        // from calling Branding.
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this);
    }

}
