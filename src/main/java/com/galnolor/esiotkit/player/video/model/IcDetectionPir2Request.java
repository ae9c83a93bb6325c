/*
 * Carries the chosen PIR mode, a test_mode value and the list of PirMode entries. The two-argument
 * constructor leaves test_mode at its initial 2, and the three-argument one replaces it.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc: 人体检测两种模式混合</p>
 */
public class IcDetectionPir2Request {
    // 模式,有高级，标准
    public int cur_mode;
    /**
     * Set where it is declared, so the constructor that omits it still sends 2.
     */
    public int test_mode = 2;// 此接口无此参数，自己赋上值
    public List<IcDetectionPir2Response.PirMode> param;

    public IcDetectionPir2Request(int cur_mode,  List<IcDetectionPir2Response.PirMode> param) {
        this.cur_mode = cur_mode;
        this.param = param;
    }

    public IcDetectionPir2Request(int cur_mode, int test_mode, List<IcDetectionPir2Response.PirMode> param) {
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
