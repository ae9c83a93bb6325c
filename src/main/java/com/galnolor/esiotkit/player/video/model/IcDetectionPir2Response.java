/*
 * Holds PIR sensitivity settings as three lists of PirMode entries plus the current mode number.
 * Constants 0, 1 and 2 name the standard, advanced and auto modes. PirMode is also the element
 * type of both PIR request lists, so entries read here can go straight into a request.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc: PIR灵敏度对象，新型号中mode代表模式，0：标准，1：高级 </p>
 */
public class IcDetectionPir2Response {
    public static final int PIR_MODE_STANDARD = 0;
    public static final int PIR_MODE_ADVANCED = 1;
    public static final int PIR_MODE_AUTO = 2;

    // 模式,有高级，标准
    public List<PirMode> mode0;
    public List<PirMode> mode1;
    public List<PirMode> mode2;
    public int cur_mode;

    // 新接口获取中的模式内容
    public static class PirMode {
        // 模式 0 标准  1 高级
        public int id;
        public int sst;

        public PirMode(int id, int sst) {
            this.id = id;
            this.sst = sst;
        }

        /**
         * Lets an entry be created empty and filled afterwards.
         */
        public PirMode() {

        }

        @Override
        public String toString() {
            return "PirMode{" +
                    "id=" + id +
                    ", sst=" + sst +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "IcDetectionPir2Response{" +
                "cur_mode=" + cur_mode +
                ", mode0=" + mode0 +
                ", mode1=" + mode1 +
                ", mode2=" + mode2 +
                '}';
    }
}
