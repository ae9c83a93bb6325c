/*
 * Holds one quality value for each of two modes in mode_0 and mode_1, and either one stays null
 * unless it is filled.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 视频清晰度</p>
 */
public class IcVideoQuality2Response {
    public QualityMode mode_0;
    public QualityMode mode_1;

    @Override
    public String toString() {
        return "IcVideoQuality2Response{" +
                "mode_0=" + mode_0 +
                ", mode_1=" + mode_1 +
                '}';
    }

    public static class QualityMode {
        public int quality;

        @Override
        public String toString() {
            return "QualityMode{" +
                    "quality=" + quality +
                    '}';
        }
    }


}
