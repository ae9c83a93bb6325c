package com.syvolin.camera.sdk;

/** Where a pan/tilt camera is told to turn. */
public enum PanDirection {
    STOP, UP, DOWN, LEFT, RIGHT
}
