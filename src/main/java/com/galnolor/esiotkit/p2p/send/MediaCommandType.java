/*
 * Integer command codes for media requests, grouped by the existing comments into live monitoring,
 * playback and download, and calling. The nested P2PCommandType interface holds its own separate
 * code, 1000, for starting live.
 */
package com.galnolor.esiotkit.p2p.send;

public class MediaCommandType {
    public static final int APP_CMD_START_REALTIME_MEDIA = 1003; //启动监控(实时音视频)
    public static final int APP_CMD_STOP_REALTIME_MEDIA = 1004;   //停止监控(实时音视频)
    //回放
    public static final int APP_CMD_DOWNLOAD_VIDEO = 1024;
    public static final int APP_CMD_RECORD_VIEW = 1025;
    public static final int APP_CMD_RECORD_PLAY_CTRL = 1026;
    public static final int APP_CMD_DOWNLOAD_CANCEL = 1051;    //取消下载
    public static final int APP_CMD_DOENLOAD_FINISH = 1304;  //下载结束
    public static final int APP_CMD_SET_PAYLOAD = 1350;
    //呼叫
    public static final int APP_CMD_DOORBELL_SET_PAYLOAD = 1700;


    /*--------------------------------P2P cmd type---------------------------*/
    public interface P2PCommandType{
        int COMMAND_START_LIVE = 1000;
    }
}
