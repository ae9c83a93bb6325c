/*
 * Carries the lit time together with enable, brightness and mode. toString prints all four, even
 * though three are declared after it.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 动态光效修改亮灯开启时间</p>
 */
public class IcMotionLight2TimeRequest {

    public int time;

    @Override
    public String toString() {
        return "IcMotionLight2Response{" +
                "enable=" + enable +
                ", time=" + time +
                ", brightness=" + brightness +
                ", mode=" + mode +
                '}';
    }

    public int enable;

    public int brightness;

    public int mode;


}
