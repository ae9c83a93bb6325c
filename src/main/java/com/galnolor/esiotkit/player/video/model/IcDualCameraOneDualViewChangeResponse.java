/*
 * Holds the view-switch result: a restore flag, video_type and the device sn. Two constructors
 * fill two or all three fields, and the no-argument one leaves everything at defaults.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 单视图双视图切换返回Bean</p>
 */
public class IcDualCameraOneDualViewChangeResponse {


    /**
     * restore : 1
     * video_type : 0
     */

    public int restore;
    public int video_type;
    public String sn;

    public IcDualCameraOneDualViewChangeResponse() {
    }

    public IcDualCameraOneDualViewChangeResponse(int restore, int video_type) {
        this.restore = restore;
        this.video_type = video_type;
    }

    public IcDualCameraOneDualViewChangeResponse(int restore, int video_type, String sn) {
        this.restore = restore;
        this.video_type = video_type;
        this.sn = sn;
    }

    @Override
    public String toString() {
        // Leaves out sn, so results from different devices with equal values log the same text.
        return "IcDualCameraOneDualViewChangeResponse{" +
                "restore=" + restore +
                ", video_type=" + video_type +
                '}';
    }
}
