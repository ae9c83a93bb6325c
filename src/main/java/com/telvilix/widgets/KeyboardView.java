package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on-screen key grid that {@link CustomKeyboard} draws its {@link Keyboard} in.
 */
@SuppressWarnings("deprecation")
public class KeyboardView extends android.inputmethodservice.KeyboardView {

	public KeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
