package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 开关修改参数</p>
 */
public class IcMotionLight2EnableRequest {
    /**
     * The constructor assigns nothing, so an untouched request sends 0.
     */
    public int enable;

    public IcMotionLight2EnableRequest() {

    }
}
