/*
 * Converts dp and sp to pixels using the context's display metrics.
 */
package com.syvolin.base.util;

import android.content.Context;
import android.util.TypedValue;

public class ScreenUtil {
    public static int dip2px(float dp, Context context) {
        // Rounds to the nearest pixel: 1.5dp at density 1.5 is 2.25, which becomes 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** A text size in sp as pixels for a Paint. */
    public static float adapterPaintTextSize(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
