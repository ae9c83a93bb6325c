/*
 * Holds one continuous recording span: id, begin and end times, account, and its list of
 * IcVideoSegment pieces.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.ArrayList;

/**
 * <p> Class desc: 连续视频详情实体类 </p>
 */
public class ContinuousVideoResponse {
    public int id;
    public long begin_time;
    public long  end_time;
    public String account;
    public ArrayList<IcVideoSegment> videos;
}
