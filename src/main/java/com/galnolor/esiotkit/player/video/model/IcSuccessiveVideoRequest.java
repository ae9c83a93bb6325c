package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 连续视频load所需要的参数</p>
 */
public class IcSuccessiveVideoRequest {

    public String device_sn;// 不带
/**
 * 起始时间，比如传 1582958400
 * </p>
 * 结束时间，、比如传 1583043300
 */
    public long begin_time;// 起始时间
    public long end_time;

    /**
     * The example values differ by 84900, which is 23 h 35 min if they are seconds.
     */
    public IcSuccessiveVideoRequest(long begin_time, long end_time){
        this.begin_time = begin_time;
        this.end_time = end_time;
    }
}
