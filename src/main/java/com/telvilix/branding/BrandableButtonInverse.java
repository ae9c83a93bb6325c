/*
 * Button that differs from BrandableButton only by passing true as Branding's second argument. It
 * follows the same construct-then-brand pattern, with branding skipped in layout previews.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class BrandableButtonInverse extends AppCompatButton implements BrandableItem {

    public BrandableButtonInverse(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableButtonInverse(final Context context,
                                  final AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode())
            return;

        applyBranding();
    }

    public BrandableButtonInverse(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode())
            return;

        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode())
            return;

        // The true flag is the only difference from BrandableButton. What the flag changes is
        // decided inside Branding.
        Branding.getInstance().applyBranding(this, true);
    }

}
