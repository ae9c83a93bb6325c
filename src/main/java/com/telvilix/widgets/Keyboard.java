package com.telvilix.widgets;

import android.content.Context;

/**
 * A key layout loaded from an xml resource (rows of keys with their codes), shown by {@link KeyboardView}.
 */
@SuppressWarnings("deprecation")
public class Keyboard extends android.inputmethodservice.Keyboard {

	public Keyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}
}
