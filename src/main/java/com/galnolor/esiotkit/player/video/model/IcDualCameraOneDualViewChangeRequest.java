/*
 * Requests a switch between single and dual view, using video_type and restore values from the
 * constants below. Both fields are private, with no accessors here.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 双目单视图双视图切换</p>
 */
public class IcDualCameraOneDualViewChangeRequest {

    /**
     * restore : 1
     * video_type : 0
     */

    private int restore;
    private int video_type;

    // 枚举双视图还是单视图
    public static int DUAL_CAMERA_ONE_VIEW = 0 ;// 单视图0
    public static int DUAL_CAMERA_DUAL_VIEW = 12 ;// 双视图12

    // 枚举是否要存数据
    public static int DUAL_CAMERA_DUAL_VIEW_STORE = 1 ;// 恢复双视图1
    public static int DUAL_CAMERA_ONE_VIEW_NOT_STORE = 0 ;//存储单视图0

    /**
     * Sets video_type to 0, the single-view value, and leaves restore at 0.
     */
    public IcDualCameraOneDualViewChangeRequest() {
        video_type = 0;
    }

    public IcDualCameraOneDualViewChangeRequest(int video_type, int restore) {
        this.video_type = video_type;
        this.restore = restore;
    }
}
