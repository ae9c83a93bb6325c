/*
 * Carries a camera rotation command: a direction from the ROTATE_* values 0 to 4, a command type
 * and a float zoom factor. The only constructor sets all three.
 */
package com.galnolor.esiotkit.player.video.model;

public class IcDualCameraRotateRequest {
    public static final int ROTATE_360 = 0;//自动
    public static final int ROTATE_LEFT = 1;
    public static final int ROTATE_RIGHT = 2;
    public static final int ROTATE_UP = 3;
    public static final int ROTATE_DOWN = 4;

    public int rotate_type;
    public int cmd_type;// 1 开始 ...
    public float zoom;// 放大倍数 1 2 4


    public IcDualCameraRotateRequest(int rotate_type, int cmd_type, float zoom) {
        this.rotate_type = rotate_type;
        this.cmd_type = cmd_type;
        this.zoom = zoom;
    }
}
