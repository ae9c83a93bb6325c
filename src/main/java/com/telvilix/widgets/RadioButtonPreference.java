package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

/**
 * A check box preference that behaves as a radio button: a click checks it, and a click on a
 * checked one leaves it checked. The screen unchecks the others of its group.
 */
public class RadioButtonPreference extends CheckBoxPreference {

	public RadioButtonPreference(Context context) {
		super(context);
	}

	public RadioButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onClick() {
		if (isChecked()) return;
		super.onClick();
	}
}
