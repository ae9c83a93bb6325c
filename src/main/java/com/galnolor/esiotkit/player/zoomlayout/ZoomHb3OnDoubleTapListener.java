/*
 * Double-tap handler that toggles a ZoomLayout between its minimum scale and a fixed zoom level, 4
 * unless given, centred on the tap.
 */
package com.galnolor.esiotkit.player.zoomlayout;

public class ZoomHb3OnDoubleTapListener implements ZoomLayout.OnDoubleTapListener {

  private float mMaxScan;
  private static final float SCAN_DEFAULT = 4f;

  public ZoomHb3OnDoubleTapListener() {
    this.mMaxScan = SCAN_DEFAULT;
  }

  public ZoomHb3OnDoubleTapListener(float maxScan) {
    this.mMaxScan = maxScan;
  }

  @Override
  public boolean onDoubleTap(ZoomLayout zoomLayout, ZoomLayout.TapInfo tapInfo) {
    // An ArrayIndexOutOfBoundsException from the zoom is swallowed, and the tap is still reported
    // as handled.
    try {
      twoStep(zoomLayout, tapInfo.getX(), tapInfo.getY());
    } catch (ArrayIndexOutOfBoundsException e) {
      // ignore
    }
    return true;
  }

  private void twoStep(ZoomLayout zoomLayout, float x, float y) {
    // The layout is notified before either branch, so both zooming in and resetting count as
    // double-tap scaling.
    zoomLayout.notifyScaleByDoubleTap();
    if (zoomLayout.getScale() > zoomLayout.getMinScale()) {
      zoomLayout.setScale(zoomLayout.getMinScale(), true);
    } else {
      zoomLayout.setScale(mMaxScan, x, y, true);
    }
  }

}
