/*
 * Carries motion-light settings to send: an on/off flag, lit time in seconds, brightness and a
 * mode from 0 to 2. All fields are public and set directly.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 设置模式</p>
 */
public class IcMotionLight2ModeRequest {

    public int enable;// 0 1
    public int time;// 灯亮时长 s
    public int brightness;// 亮度
    public int mode;// 感应幅度,夜间模式 0,1,2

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
