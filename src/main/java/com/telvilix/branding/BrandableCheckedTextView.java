/*
 * Checked text view that reads two boolean layout attributes, stores them as the ripple and single
 * flags, and passes both to Branding along with itself. The flags are read before applyBranding
 * runs, so the first branding pass already sees them. setSingle changes one flag and brands again.
 */
package com.telvilix.branding;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.telvilix.R;

public class BrandableCheckedTextView extends AppCompatCheckedTextView implements BrandableItem {

    /**
     * Read from the styleable's first attribute and defaults to true when the XML sets none. The
     * one-argument constructor leaves it at false.
     */
    private boolean mRipple;
    /**
     * Read from the styleable's second attribute and defaults to false. It is passed to Branding
     * ahead of mRipple.
     */
    private boolean mSingle;

    public BrandableCheckedTextView(final Context context) {
        super(context);
        applyBranding();
    }

    public BrandableCheckedTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        final Resources.Theme theme = context.getTheme();
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.BrandedCheckedTextViewChoice, 0, 0);
        mRipple = typedArray.getBoolean(0, true);
        mSingle = typedArray.getBoolean(1, false);
        // The TypedArray is recycled only after both values are copied into fields, because it
        // must not be read after recycling.
        typedArray.recycle();
        applyBranding();
    }

    public BrandableCheckedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final Resources.Theme theme = context.getTheme();
        // Same as the two-argument path, except that defStyleAttr also lets a theme style supply
        // the two flags.
        final TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.BrandedCheckedTextViewChoice, defStyleAttr, 0);
        mRipple = typedArray.getBoolean(0, true);
        mSingle = typedArray.getBoolean(1, false);
        typedArray.recycle();
        applyBranding();
    }

    @Override
    public void applyBranding() {
        if (isInEditMode())
            return;

        Branding.getInstance().applyBranding(this, mSingle, mRipple);
    }

    public boolean isSingle() {
        return mSingle;
    }

    /**
     * Brands again immediately so the new flag takes effect without rebuilding the view.
     */
    public void setSingle(final boolean single) {
        mSingle = single;
        applyBranding();
    }

}
