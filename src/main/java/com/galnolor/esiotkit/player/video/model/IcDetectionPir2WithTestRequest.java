/*
 * Has the same fields as IcDetectionPir2Request, but its only constructor requires test_mode, so
 * every field comes from the caller.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc: 人体检测两种模式混合</p>
 */
public class IcDetectionPir2WithTestRequest {
    // 模式,有高级，标准
    public int cur_mode;
    /**
     * Has no initializer, unlike the other PIR request, so it holds whatever the constructor
     * receives.
     */
    public int test_mode ;
    public List<IcDetectionPir2Response.PirMode> param;


    public IcDetectionPir2WithTestRequest(int cur_mode, int test_mode, List<IcDetectionPir2Response.PirMode> param) {
        this.cur_mode = cur_mode;
        this.test_mode = test_mode;
        this.param = param;
    }

    @Override
    public String toString() {
        return "IcMotionPir2Response{" +
                "cur_mode=" + cur_mode +
                ", test_mode=" + test_mode +
                ", param=" + param +
                '}';
    }
}
