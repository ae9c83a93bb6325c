/*
 * A Serializable pair of a device sn and an LED-open flag, both set once by the constructor.
 */
package com.galnolor.esiotkit.player.video.model;

import java.io.Serializable;

/**
 * <p> Class desc: 前置未播放时的通知遮罩改变</p>
 */
public class MaterMaskChange implements Serializable {
    public boolean ledOpen;
    public String sn;

    public MaterMaskChange(boolean ledOpen, String sn) {
        this.ledOpen = ledOpen;
        this.sn = sn;
    }
}
