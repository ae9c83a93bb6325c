/*
 * Builds toast builders whose text and background colors come from the branding's Snackbar color
 * getters.
 */
package com.telvilix.widgets;

import android.content.Context;

import com.telvilix.branding.Branding;

import io.github.muddz.styleabletoast.StyleableToast;

public class StyledToast {
    /**
     * Resolves the string resource and delegates to the text overload.
     */
    public static StyleableToast.Builder makeText(Context context, int resId, int duration) {
        return makeText(context, context.getString(resId), duration);
    }

    public static StyleableToast.Builder makeText(Context context, String text, int duration) {

        // Returns the builder unshown; the caller shows it.
        return new StyleableToast.Builder(context)

                .text(text)
                .length(duration)
                .textColor(Branding.getInstance().getSnackbarTextColor())
                .backgroundColor(Branding.getInstance().getSnackbarBackgroundColor());
    }

    private StyledToast() {
    }
}
