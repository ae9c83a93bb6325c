/*
 * Double-tap handler that cycles a ZoomLayout's scale, either between minimum and maximum or
 * through an extra intermediate level, chosen at construction. Zoom-in steps centre on the tap
 * point; the return to minimum does not. An ArrayIndexOutOfBoundsException is swallowed and the
 * tap still counts as handled.
 */
package com.galnolor.esiotkit.player.zoomlayout;

public class ZoomOnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

    private boolean mThreeStep;//放大的维度

    public ZoomOnDoubleTapListener(boolean threeStep) {
        this.mThreeStep = threeStep;
    }

    @Override
    public boolean onDoubleTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo tapInfo) {
        try {
            if (mThreeStep) {
                threeStep(zoomLayout, tapInfo.getX(), tapInfo.getY());
            } else {
                twoStep(zoomLayout, tapInfo.getX(), tapInfo.getY());
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // ignore
        }
        return true;
    }

    /**
     * Any scale above minimum resets to minimum; at minimum it jumps straight to maximum.
     */
    private void twoStep(ZoomLayout zoomLayout, float x, float y) {
        if (zoomLayout.getScale() > zoomLayout.getMinScale()) {
            zoomLayout.setScale(zoomLayout.getMinScale(), true);
        } else {
            zoomLayout.setScale(zoomLayout.getMaxScale(), x, y, true);
        }
    }

    /**
     * With min 1 and max 4 the threshold is 1 + 3 * 0.3 = 1.9: a scale of 1 goes to 1.9, a scale
     * from 1.9 up to below 4 goes to 4, and 4 or more returns to 1.
     */
    private void threeStep(ZoomLayout zoomLayout, float x, float y) {
        float scale = zoomLayout.getScale();
        float fraction = 0.3f;
        //拿到中间的那个值拿到则放大到中间那个值
        float threshold = zoomLayout.getMinScale() + (zoomLayout.getMaxScale() - zoomLayout.getMinScale()) * (fraction);
        if (scale < threshold) {
            zoomLayout.setScale(threshold, x, y, true);
        } else if (scale >= threshold && scale < zoomLayout.getMaxScale()) {
            zoomLayout.setScale(zoomLayout.getMaxScale(), x, y, true);
        } else {
            zoomLayout.setScale(zoomLayout.getMinScale(), true);
        }
    }
}
