package com.syvolin.camera.sdk;

/** Where a pan/tilt camera is told to turn, with the code the camera reads. */
public enum PanDirection {
    PTZ_DIRECTION_UP(1),
    PTZ_DIRECTION_DOWN(2),
    PTZ_DIRECTION_LEFT(3),
    PTZ_DIRECTION_RIGHT(4);

    private final int mCode;

    PanDirection(int code) {
        mCode = code;
    }

    public int getDirectionCode() {
        return mCode;
    }
}
