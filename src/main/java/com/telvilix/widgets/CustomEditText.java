/*
 * A text input field that selects all its text whenever it gains focus, and applies the shared
 * branding when it is built. Pressing Back drops its focus before the input method handles the
 * key.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.google.android.material.textfield.TextInputEditText;
import com.telvilix.branding.BrandableItem;
import com.telvilix.branding.Branding;

public class CustomEditText extends TextInputEditText implements BrandableItem {

	public CustomEditText(Context context) {
		super(context);
		setSelectAllOnFocus(true);
		applyBranding();
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSelectAllOnFocus(true);
		applyBranding();
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setSelectAllOnFocus(true);
		applyBranding();
	}

	@Override
	public void applyBranding() {
		// Branding runs only on a device, not in the layout editor preview.
		if(!isInEditMode()) {
			Branding.getInstance().applyBranding(this);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clearFocus();
		}
		// Focus is cleared, but the key is still passed to the superclass, so Back keeps its
		// normal handling too.
		return super.onKeyPreIme(keyCode, event);
	}

}
