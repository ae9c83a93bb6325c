/*
 * RectF subclass that adds a tolerance test for whether another rectangle has moved or resized
 * noticeably.
 */
package com.galnolor.esiotkit.player.video.utils.model;

import android.graphics.RectF;

public class RectP extends RectF {

    public static final int MIN_VALUE = 10;

    public RectP() {
        super();
    }

    public RectP(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public RectP(RectF r) {
        super(r);
    }

    /**
     * True when any edge of d differs from this one by 10 or more; for example, top 0 against 12
     * gives 12 >= 10, so true. Null d or an empty rectangle gives false.
     */
    public boolean isScale(RectP d) {
        if (d == null) {
            return false;
        }
        if (isEmpty()) {
            return false;
        }
        return !(Math.abs(d.top - top) < MIN_VALUE)
                || !(Math.abs(d.left - left) < MIN_VALUE)
                || !(Math.abs(d.right - right) < MIN_VALUE)
                || !(Math.abs(d.bottom - bottom) < MIN_VALUE);
    }
}
