/*
 * Declares the Java side of a native library. A static method returns a value for each progress
 * report with a timestamp, and native calls start and stop a download from a source URL to a
 * destination path. Other native calls open a mix session, take video and audio frame buffers with
 * millisecond timestamps, and close the session.
 */
package com.galnolor.esiotkit.player;

/**
 * <p>
 * Class desc: 1.监听视频流对应的mp4的回调（自定义注册） 2.本地mp4与音视频流的混合回调（自定义注册）
 */
public class Mp4JNI {

    // 回调接口（下载进度）
    public static int downM3u8Callback(int curProgress, int mTimestamp) {
        // Returns 0 for any progress and timestamp.
        return 0;
    }

    // 开始下载mp4
    public static native int startDownM3u8(String srcUrl, String dstPath);

    // 停止下载mp4
    public static native int stopDownM3u8();

    // ============================================================>混合音视频流与本地的mp4文件
    // 开始混合
    public static native int startMix(String mdDir, int vWidth, int vHeight, int vBitrate, int vFrameRate,
                                      int vGopSize, int mirrorflip, boolean flipOrMirror);

    // 发送视频 帧数据
    public static native int sendVideoData(byte[] data, int length, long timeSpanms);

    // 发送音频 帧数据
    public static native int sendAudioData(byte[] data, int length, long timeSpanms);

    // 停止混合
    public static native int stopMix();


    static {
        try {
            System.loadLibrary("Mp4JNI");
        } catch (Throwable e) {
            // Any Throwable, including UnsatisfiedLinkError, is only printed, so the class still
            // loads. A load failure then shows up as UnsatisfiedLinkError on the first native
            // call.
            e.printStackTrace();
        }
    }

}
