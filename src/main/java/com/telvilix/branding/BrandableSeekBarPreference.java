/*
 * Extends the library seek bar preference only to restyle its bar after the superclass has bound
 * the row. The constructors pass straight through, so the preference can be built in code or
 * inflated from XML.
 */
package com.telvilix.branding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.preference.PreferenceViewHolder;
import androidx.preference.SeekBarPreference;

/**
 * Seek bar preference whose bar is styled by Branding each time its row is bound.
 */
public class BrandableSeekBarPreference extends SeekBarPreference {

    public BrandableSeekBarPreference(final Context context) {
        super(context);
    }

    public BrandableSeekBarPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandableSeekBarPreference(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        // The superclass binds first, so branding lands on the bar as the superclass left it and
        // is not overwritten.
        super.onBindViewHolder(holder);

        final SeekBar seekBar = (SeekBar) holder.findViewById(androidx.preference.R.id.seekbar);
        // The lookup gives null when a row layout lacks the library's seekbar id; the row is then
        // left unstyled instead of failing.
        if (seekBar != null) {
            Branding.getInstance().applyBranding(seekBar);
        }
    }

}
