/*
 * Exposes a rectangle's top, bottom, left and right edges as ints.
 */
package com.galnolor.esiotkit.player.zoomlayout;

public interface IRect {
    int getT();

    int getB();

    int getL();

    int getR();
}
