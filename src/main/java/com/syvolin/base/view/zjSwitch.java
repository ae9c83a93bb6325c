/*
 * Routes changes through the click listener rather than OnCheckedChangeListener; on a click,
 * isChecked already holds the new state because the toggle happens before click listeners run.
 */
package com.syvolin.base.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/** A switch that tells its listener only when the user flips it (setChecked stays quiet). */
public class zjSwitch extends SwitchCompat {

    public interface OnSwitchChangedListener {
        void onSwitchChanged(zjSwitch view, boolean isChecked);
    }

    private OnSwitchChangedListener mListener;

    public zjSwitch(Context context) {
        this(context, null);
    }

    public zjSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A later setOnClickListener call replaces this listener, and onSwitchChanged then stops
        // firing.
        super.setOnClickListener(v -> {
            if (mListener != null) mListener.onSwitchChanged(this, isChecked());
        });
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        mListener = listener;
    }
}
