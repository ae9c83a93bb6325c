/*
 * Describes a deletion of continuous recordings for an account between two times. The constructor
 * leaves device_sn null, to be set separately.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 连续删除视频的条件</p>
 */
public class IcSuccessiveDeleteRequest {
    public String device_sn;
    public String account_id;
    public long begin_time;
    public long end_time;

    public IcSuccessiveDeleteRequest(String account_id, long begin_time, long end_time){
        this.account_id = account_id;
        this.begin_time = begin_time;
        this.end_time = end_time;
    }
}
