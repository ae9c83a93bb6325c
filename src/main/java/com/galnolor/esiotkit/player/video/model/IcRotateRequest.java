/*
 * Carries a rotation direction, one of the ROTATE_* values 0 to 4, and a command type. Unlike the
 * dual-camera rotate request, it has no zoom.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 旋转</p>
 */
public class IcRotateRequest {
    public static final int ROTATE_360 = 0;
    public static final int ROTATE_LEFT = 1;
    public static final int ROTATE_RIGHT = 2;
    public static final int ROTATE_UP = 3;
    public static final int ROTATE_DOWN = 4;

    public int rotate_type;
    public int cmd_type;// 1 开始 ...

    public IcRotateRequest(int rotate_type, int cmd_type){
        this.rotate_type = rotate_type;
        this.cmd_type = cmd_type;
    }

}
