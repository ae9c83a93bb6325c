/*
 * Wraps one RecvData object of numeric statistics: two double rates, a frame width and height,
 * several counters and long totals.
 */
package com.galnolor.esiotkit.media.model;

public class VideoInfo {

    public RecvDataBean RecvData;

    public static class RecvDataBean {

        @Override
        public String toString() {
            // Lists all ten fields as name=value pairs in declaration order, e.g.
            // realVideoWidth=1280.
            return "RecvDataBean{" +
                    "realVideoBitRate=" + realVideoBitRate +
                    ", realAudioBitRate=" + realAudioBitRate +
                    ", realVideoWidth=" + realVideoWidth +
                    ", realVideoHeight=" + realVideoHeight +
                    ", realSlowFpsCount=" + realSlowFpsCount +
                    ", realSlowVideoTotalTime=" + realSlowVideoTotalTime +
                    ", realRecvVideoTotalTime=" + realRecvVideoTotalTime +
                    ", realDelayCount=" + realDelayCount +
                    ", realNODelayCount=" + realNODelayCount +
                    ", connectTime=" + connectTime +
                    '}';
        }

        public double realVideoBitRate;
        public double realAudioBitRate;
        public int realVideoWidth;
        public int realVideoHeight;
        public int realSlowFpsCount;
        public long realSlowVideoTotalTime;
        public long realRecvVideoTotalTime;
        public int realDelayCount;
        public int realNODelayCount;
        public long connectTime;

    }
}
