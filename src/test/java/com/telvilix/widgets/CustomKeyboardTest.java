/*
 * Drives CustomKeyboard through touch events on its KeyboardView. An EditText and the keyboard
 * view sit in a plain activity, the keyboard is bound to the text field, and taps on keys found by
 * their label should edit the field's text and then hide the keyboard. The tap helper aims at key
 * centres computed from key geometry, so the view is measured and laid out before any tap.
 */
package com.telvilix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hex keyboard that zone enrollment types serial numbers with: keys type at the cursor, Del
 * removes the character before it, Done hides the keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomKeyboardTest {

    /** Presses and releases the key labelled {@code label}, as a finger would. */
    private static void tap(KeyboardView view, String label) {
        for (android.inputmethodservice.Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.contentEquals(key.label)) {
                // Aims at the key's centre in view coordinates by adding the view's padding to the
                // key's position. For example, a key at x 100 with width 80 and left padding 10 is
                // hit at x 150.
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                long now = android.os.SystemClock.uptimeMillis();
                view.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event at the same point completes the press, and its event time is 50 ms
                // after the down.
                view.onTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                // Idling the main looper runs any work the press posted before the caller checks
                // the text.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A label that is not in the layout fails the test rather than silently pressing nothing.
        throw new AssertionError("no key " + label);
    }

    @Test
    public void hexKeysTypeDeleteAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        EditText serial = new EditText(activity);
        KeyboardView keyboardView = new KeyboardView(activity, null);
        root.addView(serial);
        root.addView(keyboardView);
        activity.setContentView(root);

        CustomKeyboard keyboard = new CustomKeyboard(activity, keyboardView, R.xml.hex_keyboard);
        keyboard.registerEditText(serial);
        // The visibility check runs after the registered field takes focus.
        serial.requestFocus();
        assertTrue(keyboard.isCustomKeyboardVisible());

        // The layout holds the 16 hex digits plus Del and Done.
        assertEquals(18, keyboardView.getKeyboard().getKeys().size());

        // Gives the view an exact width of 1080 pixels and up to 1000 pixels of height, then lays
        // it out, so the keys have positions for tap to aim at.
        keyboardView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        keyboardView.layout(0, 0, keyboardView.getMeasuredWidth(), keyboardView.getMeasuredHeight());
        tap(keyboardView, "A");
        tap(keyboardView, "7");
        tap(keyboardView, "F");
        assertEquals("A7F", serial.getText().toString());

        // After typing, the cursor sits at the end, so Del removes F and leaves A7.
        tap(keyboardView, "Del");
        assertEquals("A7", serial.getText().toString());

        tap(keyboardView, "Done");
        assertFalse(keyboard.isCustomKeyboardVisible());
        assertEquals(View.GONE, keyboardView.getVisibility());
    }
}
