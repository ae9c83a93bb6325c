package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 具体片段详情 </p>
 */
public class IcVideoSegment {
    /**
     * Same long type as begin_time and end_time in ContinuousVideoResponse.
     */
    public long start_time;
    public long stop_time;
}
