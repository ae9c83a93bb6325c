package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.telvilix.branding.BrandableEditText;

/**
 * A {@link BrandableEditText} that listens for backspace events when the
 * content is empty. This is used to implement moving back one field on a
 * backspace in a PIN entry field.
 */
public class PINEditText extends BrandableEditText {
    private View mBackView;

    public PINEditText(Context context) {
        super(context);

        // Selecting all on focus lets a typed digit replace the one already in the field.
        setSelectAllOnFocus(true);
    }

    public PINEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setSelectAllOnFocus(true);
    }

    public PINEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setSelectAllOnFocus(true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key release on an empty field moves focus back. While the field has text, the
        // delete key edits it as usual. Returning true keeps the release from reaching the editor.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) &&
            (event.getAction() == KeyEvent.ACTION_UP) &&
            (getText().length() == 0) &&
            (mBackView != null)) {
            mBackView.requestFocus();
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void setBackView(View view) {
        mBackView = view;
    }
}
