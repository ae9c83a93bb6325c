/*
 * Requests a lens switch with a channel id and a camera id. Both fields are private, and this
 * class has no accessors for them.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 双目单一大广角/长焦切换</p>
 */
public class IcDualCameraChangeRequest {

    /**
     * camera_id : 2
     * channel_id : 0
     */

    private int channel_id;
    private int camera_id;

    // 枚举镜头类型
    public static int DUAL_CAMERA_WIDE_ANGLE_LENS = 0 ;// 大广角0
    public static int DUAL_CAMERA_TELEPHOTO_LENS = 1 ;//  长焦1

    /**
     * Sets channel_id to 0 explicitly, and camera_id stays 0 as well.
     */
    public IcDualCameraChangeRequest() {
        channel_id = 0;
    }

    public IcDualCameraChangeRequest(int channel_id, int camera_id) {
        this.channel_id = channel_id;
        this.camera_id = camera_id;
    }
}
