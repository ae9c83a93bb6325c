package com.galnolor.esiotkit.player.video.model;

/**
 * <p>
 * Class desc: 夜视模式切换
 */
public class NightVisionEvent {

    /**
     * The argument named type is stored in value.
     */
    public NightVisionEvent(int type) {
        this.value = type;
    }

    public int value;
}
