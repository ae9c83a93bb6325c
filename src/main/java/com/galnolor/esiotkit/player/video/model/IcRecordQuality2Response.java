/*
 * Holds the record quality for each recording mode, one for event recording and one for continuous
 * recording, plus the current mode.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 录像清晰度-返回实体</p>
 */
public class IcRecordQuality2Response {

    /**
     * Is a boxed Integer, so it is null when not set, and unboxing it then throws
     * NullPointerException.
     */
    public Integer cur_mode;// 模式 0 事件录像 1 连续录像
    public RecordQualityMode mode_0; // 清晰度  事件录像
    public RecordQualityMode mode_1; // 清晰度  连续录像

    @Override
    public String toString() {
        return "IcRecordQuality2Response{" +
                "cur_mode=" + cur_mode +
                ", mode_0=" + mode_0 +
                ", mode_1=" + mode_1 +
                '}';
    }

    public static class RecordQualityMode {
        public int quality;

        @Override
        public String toString() {
            return "RecordQualityMode{" +
                    "quality=" + quality +
                    '}';
        }
    }
}
