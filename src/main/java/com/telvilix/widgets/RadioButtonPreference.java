package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.CheckBoxPreference;

import com.telvilix.R;

/**
 * A preference shown with a radio button: one of a set of choices. Tapping it checks it; it is
 * unchecked only by code, when another choice of the set is taken.
 */
public class RadioButtonPreference extends CheckBoxPreference {

	public RadioButtonPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWidgetLayoutResource(R.layout.preference_widget_radiobutton);
	}

	public RadioButtonPreference(Context context) {
		this(context, null);
	}

	@Override
	protected void onClick() {
		if (!isChecked()) {
			super.onClick();
		}
	}
}
