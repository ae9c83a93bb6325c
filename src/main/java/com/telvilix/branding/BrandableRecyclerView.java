/*
 * Recycler view that hands itself to the shared Branding singleton once constructed, with branding
 * skipped in layout previews.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BrandableRecyclerView extends RecyclerView implements BrandableItem {

    public BrandableRecyclerView(@NonNull final Context context) {
        super(context);

        // This early return repeats the check inside applyBranding. The other two constructors
        // rely on that inner check alone.
        if (isInEditMode())
            return;

        applyBranding();
    }

    public BrandableRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        applyBranding();
    }

    public BrandableRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                                 final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode()) {
            return;
        }

        // Branding receives the RecyclerView during construction, before the caller attaches any
        // adapter or items.
        Branding.getInstance().applyBranding(this);
    }

}
