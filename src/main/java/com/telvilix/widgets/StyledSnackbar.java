/*
 * Creates Snackbars with the app's branding applied and reads a Snackbar's action button by
 * reflection.
 */
package com.telvilix.widgets;

import android.view.View;
import android.widget.Button;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.branding.Branding;

import java.lang.reflect.Method;

public class StyledSnackbar {

    /**
     * Resolves the string resource and delegates to the text overload.
     */
    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getContext().getString(resId), duration);
    }

    public static Snackbar make(View view, String text, int duration) {
        Snackbar snackbar = Snackbar.make(view, text, duration);

        // Branding is applied before the Snackbar is returned, so callers only need to show it.
        Branding.getInstance().applyBranding(snackbar);

        return snackbar;
    }

    /**
     * Get the Snackbar's action View
     *
     * @return the action button, or null if it can't be read
     */
    public static Button getActionView(Snackbar snackbar) {

        Button actionView = null;

        try {
            // getDeclaredMethod finds only methods declared on Snackbar itself; any failure,
            // including a result that is not a Button, is printed and leaves null.
            Method methodGetActionView = Snackbar.class.getDeclaredMethod("getActionView");
            methodGetActionView.setAccessible(true);
            actionView = (Button) methodGetActionView.invoke(snackbar);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return actionView;
    }

    private StyledSnackbar() {
    }
}
