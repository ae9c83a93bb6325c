/*
 * Fans out video events, audio buffers and log text to the registered listeners, through one
 * shared instance. Callers register listeners with the add methods. Producers then call
 * onVideoEvent, onAudioData or onLogData, and each of these invokes every listener of that kind in
 * registration order, on the caller's thread. The int constants at the end are named event codes,
 * grouped into numeric ranges.
 */
package com.galnolor.esiotkit.p2p;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收口，实现事件回调的管理类
 */
public class VideoCallbackManager {

    /**
     * Created by the first getInstance call; every later call returns this same object.
     */
    private static VideoCallbackManager instance;

    /**
     * Copy-on-write lists let a listener add or remove listeners during dispatch. The for-each
     * loops iterate a snapshot, so a change made mid-loop takes effect from the next dispatch.
     * Each add or remove copies the array, which suits rare registration and frequent events.
     */
    private CopyOnWriteArrayList<VideoEventListener> mVideoEventListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<AudioDataListener> mAudioDataListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<LogListener> mLogListeners = new CopyOnWriteArrayList<>();


    private VideoCallbackManager() {

    }

    public static VideoCallbackManager getInstance() {
        if (instance == null) {
            instance = new VideoCallbackManager();
        }
        return instance;
    }

    public void addVideoEventListener(VideoEventListener listener) {
        // The contains check keeps each listener in the list at most once, judged by equals, so
        // dispatch never calls the same listener twice for one event.
        if (!mVideoEventListeners.contains(listener)) {
            mVideoEventListeners.add(listener);
        }
    }

    public void removeVideoEventListener(VideoEventListener listener) {
        // Removing a listener that is not registered leaves the list unchanged.
        mVideoEventListeners.remove(listener);
    }

    public void addAudioDataListener(AudioDataListener listener) {
        if (!mAudioDataListeners.contains(listener)) {
            mAudioDataListeners.add(listener);
        }
    }

    public void removeAudioDataListener(AudioDataListener listener) {
        mAudioDataListeners.remove(listener);
    }

    public void addLogListener(LogListener listener) {
        if (!mLogListeners.contains(listener)) {
            mLogListeners.add(listener);
        }
    }

    public void removeLogListener(LogListener listener) {
        mLogListeners.remove(listener);
    }


    /**
     * Calls each video listener synchronously, in registration order. If one listener throws, the
     * exception propagates to the caller and later listeners miss that event.
     */
    public void onVideoEvent(int event, int error, String msg) {
        for (VideoEventListener l : mVideoEventListeners) {
            l.onEvent(event, error, msg);
        }
    }

    /**
     * The same byte array reference is passed to every listener, so a change one listener makes to
     * it is seen by the listeners called after it.
     */
    public void onAudioData(long handle, byte[] data, int length, long time) {
        for (AudioDataListener l : mAudioDataListeners) {
            l.onEvent(handle, data, length, time);
        }
    }

    public void onLogData(String log, int len) {
        for (LogListener l : mLogListeners) {
            l.onEvent(log, len);
        }
    }


    /**
     * Implemented by callers; onVideoEvent passes its three arguments through unchanged.
     */
    public interface VideoEventListener {
        void onEvent(int event, int error, String msg);
    }

    public interface AudioDataListener {
        void onEvent(long handle, byte[] data, int length, long time);
    }

    public interface LogListener {
        void onEvent(String log, int len);
    }

    /**
     * Zero names the no-event case. The other codes sit in several separate ranges and are not
     * declared in numeric order, so search the whole list for a clash before adding a value.
     */
    public static final int Event_Code_Null = 0;
    public static final int Event_Code_SnapShot_Successd = 1002;                // 截图成功
    public static final int Event_Code_SnapShot_Failed = 1003;                 // 截图失败
    public static final int Event_Code_Record_Finished = 1004;                 // 录制完成
    public static final int Event_Code_WaitData = 1005;                        // 等待数据
    public static final int Event_Code_CancelWaitData = 1006;                  // 取消等待数据
    public static final int Event_Code_Snapshot_InvalidUrl = 1014;             // URL错误
    public static final int Event_Code_Play_Capture_Succeed = 1015;            // 截屏成功
    public static final int Event_Code_Play_Capture_Failed = 1016;             // 截屏失败
    public static final int Event_Code_Snapshot_Uninitialize = 1017;           // 未初始化
    public static final int Event_Code_Play_Cancel = 1018;                     // 取消播放
    public static final int Event_Code_Play_Stop = 1019;                       // 停止播放
    public static final int Event_Code_Play_Init_Success = 1110;               // 初始化成功
    public static final int Event_Code_Play_Init_Failed = 1111;                // 初始化失败
    public static final int Event_Code_Play_Wait = 1112;                       // 等待数据
    public static final int Event_Code_Snapshot_Stop = 1113;                   // 停止播放
    public static final int Event_Code_Play_Station_Capture_Succeed = 1218;    // 抓拍成功
    public static final int Event_Code_Play_Station_Capture_Failed = 1219;     // 抓拍失败
    public static final int Event_Code_Video_Decode_Error = 1300;              // 录像解码失败
    public static final int Event_Code_Snapshot_NAL_ERROR = 1302;              // SPS包错误
    public static final int Event_Code_Play_Start = 1303;                      // 开始播放
    /**
     * Declared out of numeric order: 1301 sits between 1303 and 1305.
     */
    public static final int Event_Code_Audio_Decode_AAC_Error = 1301;          // 音频解码失败
    public static final int Event_Code_Video_Every_IDR_Frame = 1305;           // IDR帧
    public static final int Event_Code_Play_Capture_TimeOut = 1666;               // 截屏超时

    /**
     * The 7100s block has gaps: 7117 to 7126, 7133 and 7136 are unused here.
     */
    public static final int Event_Code_MP4_Save_Success = 7112;                 // MP4保存成功
    public static final int Event_Code_MP4_Save_Failed = 7113;                  // MP4保存失败
    public static final int Event_Code_MP4_Init_Success = 7114;                 // MP4初始化成功
    public static final int Event_Code_MP4_Init_Failed = 7115;                  // MP4初始化失败
    public static final int Event_Code_MP4_InvalidUrl = 7116;                   // MP4URL错误

    public static final int Event_Code_MP4_Uninitialize = 7127;                 // MP4未初始化

    public static final int Event_Code_MP4_Save_Duration = 7128;                // MP4时长不够
    public static final int Event_Code_MP4_Save_Resulation_Error = 7129;        // MP4分辨率不匹配
    public static final int Event_Code_Play_TimeOut = 7130;                     // 播放超时
    public static final int Event_Code_Play_Video_Type_Change = 7131;           // 视频编码改变
    public static final int Event_Code_Play_Audio_Type_Change = 7132;           // 音频编码改变
    public static final int Event_Code_Play_Type_DropMediaData = 7134;          // 丢弃媒体数据

    public static final int Event_Code_MP4_Game_Over = 7135;

    public static final int Event_Code_Play_StampTime = 7137;                   // 时间戳

    public static final int Event_Code_Play_Finished = 7138;                    // 播放完成

    public static final int Event_Code_Play_Audio_Data = 7139;                      // 音频数据
    public static final int E_Event_Code_Play_Video_Resulation_Change = 7140;       // 视频分辦率改变


    public static final int Event_Code_Play_MP4_Save_TimeOut = 7612;            // MP4超时

    public static final int Event_Code_Play_MP4_Save_Resulation_Error = 7613;   // MP4分辨率错误

    public static final int Event_Code_VideoRate_And_AudioRate = 5009;                // 视频帧率和音频采样率

    /**
     * 13 and 14 lie far below the other codes, so checks on event values must not assume that
     * every code is at least 1000.
     */
    public static final int Event_Code_PlayComplete = 13;                              // 视频播放完成

    public static final int Event_Code_UnknowMediaFile = 14;                          // 播放错误文件下载失败

    /**
     * The storage block forms the contiguous run 4000 to 4010, although 4000 is declared after
     * 4003.
     */
    public static final int Event_Code_Storage_MP4_Save_Success = 4001;                 // 转换mp4成功
    public static final int Event_Code_Storage_MP4_Save_Failed = 4002;                 // 转换mp4失败
    public static final int Event_Code_Storage_MP4_Init_Success = 4003;                 // mp4
    // 初始化成功
    public static final int Event_Code_Storage_MP4_Save_TimeOut = 4000;                 // mp4
    // 转换超时
    public static final int Event_Code_Storage_MP4_Init_Failed = 4004;                 // mp4
    // 初始化失败

    public static final int Event_Code_Storage_MP4_InvalidUrl = 4005;                   // mp4
    // 文件url错误

    public static final int Event_Code_Storage_MP4_Uninitialize = 4006;                 // 未初始化


    public static final int Event_Code_Storage_MP4_Save_Duration = 4007;               // mp4
    // 转换时间太短
    public static final int Event_Code_Storage_MP4_Save_Resulation_Error = 4008;       // mp4
    // 分辨率不匹配
    public static final int Event_Code_Storage_MP4_Queue_Size_Zero = 4009;              // 队列size为0
    /**
     * Highest value in the storage run; the next unused value in that range is 4011.
     */
    public static final int Event_Code_Storage_MP4_No_Data_Midway = 4010;              // 转换过程中没有数据
}
