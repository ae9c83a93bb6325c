package com.telvilix.widgets;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Draws input from a KeyboardView in the host activity and keeps the system soft keyboard hidden
 * for the EditTexts registered with it.
 */
@SuppressWarnings({ "unused", "WeakerAccess" })
public class CustomKeyboard {

	/** A link to the KeyboardView that is used to render this CustomKeyboard. */
	private final KeyboardView mKeyboardView;

	/** A link to the activity that hosts the {@link #mKeyboardView}. */
	private final Activity mHostActivity;

	//Codes for keyboard controls
	private static final int
			CODE_DELETE = -5, // keyboard.xml: codes="-5"
			CODE_CANCEL = -3; // keyboard.xml: codes="-3"

	/**
	 * Reference to Android Input Management interface
	 */
	private final InputMethodManager mInputManager;

	/**
	 * Create a custom keyboard, that uses the given <var>keyboardView</var> of the <var>host</var> activity,
	 * and load the keyboard layout from xml file <var>layoutResourceId</var> (see {@link Keyboard} for description).
	 *
	 * Note that the <var>host</var> activity must have a <var>KeyboardView</var> in its layout (typically aligned with the bottom of the activity's
	 * window).
	 *
	 * @param host the activity hosting the keyboard
	 * @param keyboardView the view used for the keyboard UI
	 * @param layoutResourceId the keyboard layout
	 */
	public CustomKeyboard(Activity host, KeyboardView keyboardView, int layoutResourceId) {
		mHostActivity = host;
		mKeyboardView = keyboardView;

		//The Input Manager is used when "disabling" the built-in keyboard
		mInputManager = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);

		Keyboard keyboard = new Keyboard(host, layoutResourceId);
		mKeyboardView.setKeyboard(keyboard);
		// Turns off the key preview popups.
		mKeyboardView.setPreviewEnabled(false);
		//Attach the handler, so we can respond to key taps (so the typing acts like we think it should)
		mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int i, int[] keyCodes) {
				handleOnKey(i, keyCodes);
			}

			@Override
			public void onPress(int i) {}

			@Override
			public void onRelease(int i) {}

			@Override
			public void onText(CharSequence charSequence) {}

			@Override
			public void swipeDown() {}

			@Override
			public void swipeLeft() {}

			@Override
			public void swipeRight() {}

			@Override
			public void swipeUp() {}
		});

		// Keeps the system keyboard hidden when the window gains focus, so only the custom
		// keyboard appears.
		host.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	//-----------------------------------
	//  KeyboardView
	//-----------------------------------
	private void handleOnKey(int primaryCode, int[] codes) {
		View focusCurrent = mHostActivity.getWindow().getCurrentFocus();
		// Key taps are dropped unless an EditText has focus.
		if ( ! (focusCurrent instanceof EditText) ) return;

		EditText edittext = (EditText) focusCurrent;
		Editable editable = edittext.getText();
		// Only the selection start is used, so keys act at the cursor and a selected range is not
		// replaced.
		int start = edittext.getSelectionStart();
		if (primaryCode == CODE_CANCEL) {
			hideCustomKeyboard();
		}
		else if (primaryCode == CODE_DELETE) {
			// Removes the character before the cursor. Nothing happens when the cursor is at
			// position 0.
			if( editable!=null && start>0 ) editable.delete(start - 1, start);
		}
		else { // insert character
			// The key code is cast to char, so each code must be a single UTF-16 unit.
			editable.insert(start, Character.toString((char) primaryCode));
		}
	}

	public void hideCustomKeyboard() {
		// GONE frees the keyboard's layout space. Disabling it stops it taking taps while hidden.
		mKeyboardView.setVisibility(View.GONE);
		mKeyboardView.setEnabled(false);
	}

	public boolean isCustomKeyboardVisible() {
		return mKeyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Make the CustomKeyboard take over any input intents associated with {@link android.widget.EditText} edittext.
	 *
	 * @param editText the EditText to attach the keyboard to
	 */
	public void registerEditText(EditText editText) {
		//Make the custom keyboard appear
		editText.setOnFocusChangeListener( (v, hasFocus) -> {
			if (hasFocus) showCustomKeyboard(v);
			else hideCustomKeyboard();
		});

		//Also respond to clicks
		editText.setOnClickListener(this::showCustomKeyboard);

		//Disable standard keyboard hard way
		editText.setOnTouchListener( (v, event) -> {
			EditText edittext = (EditText) v;
			int inType = edittext.getInputType();       // Backup the input type
			// With the input type set to TYPE_NULL, the native touch handling still places the
			// cursor but does not open the system keyboard. Restoring it afterwards keeps the
			// field's own type.
			edittext.setInputType(InputType.TYPE_NULL); // Disable standard keyboard
			edittext.onTouchEvent(event);               // Call native handler
			edittext.setInputType(inType);              // Restore input type

			// Returning true stops the default touch handling, which would open the system
			// keyboard.
			return true; // Consume touch event
		});
	}

	/**
	 * Make the CustomKeyboard visible, and hide the system keyboard for view v.
	 *
	 * @param view the view which will be the future receiver of keyboard input
	 */
	public void showCustomKeyboard(View view) {
		mKeyboardView.setVisibility(View.VISIBLE);
		mKeyboardView.setEnabled(true);
		// The custom keyboard is shown even when view is null. Only hiding the system keyboard
		// needs the view's window token.
		if(view == null) return;

		mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
