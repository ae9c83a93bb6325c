/*
 * Has the same four fields as the mode request, so a value read back can be copied field by field
 * into a request.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 设置模式</p>
 */
public class IcMotionLight2Response {

    public int enable;
    public int time;
    public int brightness;
    public int mode;

    @Override
    public String toString() {
        return "IcMotionLight2Response{" +
                "enable=" + enable +
                ", time=" + time +
                ", brightness=" + brightness +
                ", mode=" + mode +
                '}';
    }

}
