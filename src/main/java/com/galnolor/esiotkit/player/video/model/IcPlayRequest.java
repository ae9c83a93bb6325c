/*
 * Describes one playback command for a session: which action (start, pause, resume or stop), which
 * kind of recording, and where and how fast to play.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc: 播放请求 </p>
 */
public class IcPlayRequest {

    public static final int START = 0, PAUSE = 1, RESUME = 2, STOP = 3;// 操作指令
    public static final int SUCCESSIVE_TYPE = 0, EVENT_TYPE = 1, CLOUD_EVENT_TYPE = 2, ENC_CLOUD_EVENT_TYPE = 3, RELATION_TYPE = 4;// 回放类型
    public String device_sn;// sn 可为空
    public int session_id;// 会话id
    public int cmd;// 指令 操作目的
    public int play_type = SUCCESSIVE_TYPE;// 操作类型
    public String file_path = "";// 文件地址
    public int index;// 索引下标id
    public int play_speed = 1;// 倍速发送
    public long begin_time;// 起始播放时间
    /**
     * Stays null unless assigned after construction.
     */
    public List<RelationEvent> relation_list;// 带传感器列表

    /**
     * Leaves begin_time at 0 and keeps play_speed 1 and play_type SUCCESSIVE_TYPE from their
     * initializers.
     */
    public IcPlayRequest(int session_id, int cmd) {
        this.session_id = session_id;
        this.cmd = cmd;
    }

    // 添加起始播放时间,倍速
    public IcPlayRequest(int session_id, int cmd, long begin_time, int play_speed) {
        this.session_id = session_id;
        this.cmd = cmd;
        this.begin_time = begin_time;
        this.play_speed = play_speed;
    }
}
