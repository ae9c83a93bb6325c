/*
 * Wraps a native media library for stream playback, capture and download. The static block loads
 * the library, and init must run before other calls: it initializes the library, calls
 * FactoryCreate for both codec keys and registers the Java handlers by name. release tears the
 * library down. Most public wrappers log their arguments through the media logger, call a matching
 * private native method and return its status code. Playback calls take the play ID that
 * setVideoSurface returns, and native code hands audio, event, record and debug log data back
 * through the static handlers, which forward it to the VideoCallbackManager singleton.
 */
package com.weldelia.security.p2p.jni;

import android.view.Surface;

import com.galnolor.esiotkit.p2p.VideoCallbackManager;
import com.galnolor.esiotkit.support.log.LogKt;

import java.util.Locale;

/**
 * Every member is static, so the class keeps no per-instance state, and playback sessions are told
 * apart only by the play ID values passed in.
 */
public class JNIBaseMedia {

    static {
        // Runs once, when the class is first used; a load failure here is not caught, so class
        // initialization fails and every later use of the class throws NoClassDefFoundError.
        System.loadLibrary("JNIBaseMedia");
    }

    /**
     * As a compile-time true constant it makes init always register the native debug log handler.
     */
    public static final boolean IS_DEBUG_MEDIA = true;
    /**
     * Prefix for wrapper log lines written by log(); mutable, so callers may change it at runtime.
     */
    public static String TAG = "JNIBaseMedia:";
    /**
     * Prefix added in DebugLogCallback to text that comes from the native side, which separates it
     * from TAG lines.
     */
    public static String TAG_SDK = "JNIBaseMedia_SDK:";
    /**
     * Codec keys passed to FactoryCreate; the parameter docs use the same 0 and 1 values for
     * videoEncodeType and decodeType.
     */
    public static final int H264 = 0;
    public static final int H265 = 1;

    /**
     * 初始化库，打内存标记,设置媒体回调
     */
    public static int init() {
        log("init");
        // init returns only this status; the results of the factory and callback registration
        // calls below are not checked or returned.
        int nRet = Initialize();
        if (IS_DEBUG_MEDIA) {
            // Names DebugLogCallback as the handler for native log text; the other arguments are
            // passed as they stand.
            DebugLogFile("", 3, 1, "DebugLogCallback");
        }
        // One FactoryCreate call per codec key, H264 then H265, so both are set up before any
        // stream is played.
        FactoryCreate(H264);
        FactoryCreate(H265);
        // Each string matches the name of a static handler further down, so renaming
        // EventCallback, RecordCallback or AudioDataCallback means changing these strings too.
        SetEventCallback("EventCallback");
        SetRecordCallback("RecordCallback");
        SetAudioCallback("AudioDataCallback");
        return nRet;
    }

    public static int release() {
        log("release");
        // Counterpart of init; the native teardown status is returned unchanged.
        return Uninitialize();
    }

    /**
     * 初始化拉流播放参数
     *
     * @param decodeType 视频编码类型,与@SetStorageVideoParam的 videoEncodeType 取值一致
     * @param width      视频宽
     * @param height     视频高
     */
    public static int setPlayVideoParams(int decodeType, int width, int height) {
        log(String.format(Locale.ENGLISH, "setPlayVideoParams:decodeType = %d,width = %d,height = %d", decodeType, width, height));
        // decodeType follows the 0 for H.264 and 1 for H.265 scheme of the H264 and H265
        // constants.
        return SetDecodeVideoType(decodeType, width, height);
    }

    /**
     * 初始化拉流播放参数
     *
     * @param audioDecodeType 音频解码种类 0表示PCM，1表示G711A，2表示G711U，3表示ADPCM
     * @param numChannel      音频通道
     * @param sampleRate      音频采样率
     */
    public static int setPlayAudioParams(int audioDecodeType, int numChannel, int sampleRate) {
        log(String.format(Locale.ENGLISH, "setPlayAudioParams:audioDecodeType = %d,numChannel = %d,sampleRate = %d", audioDecodeType, numChannel, sampleRate));
        return SetDecodeAudioType(audioDecodeType, numChannel, sampleRate);
    }

    /**
     * 设置视频播放速率
     *
     * @param speedRate 1-4 1表示单帧，2表示1/2播放，3表示1/4播放，4表示1/8播放
     */
    public static int setPlaySpeedRate(int speedRate) {
        log(String.format(Locale.ENGLISH, "setPlaySpeedRate:speedRate = %d", speedRate));
        // The value goes to native unchecked; per the doc, 3 means quarter speed, and this wrapper
        // does not enforce the 1 to 4 range.
        return SetVideoSpeedRate(speedRate);
    }

    /**
     * 获取播放视频Buffer大小
     */
    public static int getPlayVideoBufferSize() {
        // Queries the native video queue on each call and logs the size, so polling this often
        // fills the media log.
        int nSize = GetVideoQueueSize();
        log("getPlayVideoBufferSize: " + nSize);
        return nSize;
    }

    /**
     * 获取播放视频TimeStamp
     */
    public static long getPlayVideoStampTime() {
        return GetVideoStampTime();
    }

    /**
     * 初始化拉流播放view
     */
    public static long setVideoSurface(Surface surface) {
        // The returned play ID is the handle that startPlay, pausePlay, resumePlay, stopPlay,
        // muteAudio and the capture and download calls expect, so keep it for the life of the
        // session.
        long nPlayID = SetSurface(surface);
        log("setVideoSurface:playId = " + nPlayID);
        return nPlayID;
    }

    /**
     * 开始拉流播放
     *
     * @param playID           播放媒体的ID
     * @param decodeCategory   媒体解码种类 @PlayDecodeCategory
     * @param playType         拉流原始码流的类型 @PlayTypePhase
     * @param playTimeCallback 用来刷新当前播放时间的频率
     */
    public static int startPlay(long playID, int decodeCategory, int playType, int playTimeCallback) {
        log(String.format(Locale.ENGLISH, "startPlay:plyaID = %d,decodeCategory = %d,playType = %d,playTimeCallback = %d", playID, decodeCategory, playType, playTimeCallback));
        return Play(playID, decodeCategory, playType, playTimeCallback);
    }

    /**
     * 清除播放缓存队列
     *
     * @param playID 播放媒体的ID
     */
    public static int cleanPlayBuffer(long playID) {
        log("cleanPlayBuffer:plyaID = " + playID);
        return PlayCleanBuffer(playID);
    }

    /**
     * 设置拉流超时
     *
     * @param playID      播放媒体的ID
     * @param timerWait   指定时间间隔进行检测一次
     * @param timerTimeOut 超过此间隔后未检测到任何报文则会上报timeroutstop事件
     */
    public static int setPlayTimeout(long playID, long timerWait, long timerTimeOut) {
        log(String.format(Locale.ENGLISH, "setPlayTimeout:plyaID = %d,timerWait = %d,timerTimeOut = %d", playID, timerWait, timerTimeOut));
        // Per the doc, the native side checks once every timerWait and reports a time-out stop
        // event once timerTimeOut passes with no packets seen; both values go through unchanged.
        return SetPlayTimer(playID, timerWait, timerTimeOut);
    }

    /**
     * 停止拉流播放
     *
     * @param playID 播放媒体的ID
     */
    public static int stopPlay(long playID) {
        log("stopPlay:plyaID = " + playID);
        // Logs both the request and the native result, so a failed stop shows up in the media log.
        int nRet = StopPlay(playID);
        log("stopPlay:result = " + nRet);
        return nRet;
    }

    /**
     * 暂停拉流播放
     *
     * @param playID 播放媒体的ID
     */
    public static int pausePlay(long playID) {
        log("pausePlay:plyaID = " + playID);
        // Pause and resume share PlayPause: true pauses here, and resumePlay passes false.
        int nRet = PlayPause(playID, true);
        log("pausePlay:result = " + nRet);
        return nRet;
    }

    /**
     * 继续拉流播放
     *
     * @param playID 播放媒体的ID
     */
    public static int resumePlay(long playID) {
        log("resumePlay:plyaID = " + playID);
        int nRet = PlayPause(playID, false);
        log("resumePlay:result = " + nRet);
        return nRet;
    }

    /**
     * 设置拉流音频静音
     *
     * @param playID 播放媒体的ID
     * @param mute   true为静音，false为不静音
     */
    public static int muteAudio(long playID, boolean mute) {
        log(String.format(Locale.ENGLISH, "muteAudio:plyaID = %d,mute = %b", playID, mute));
        return PlayMute(playID, mute);
    }

    /**
     * 拉流过程中捕捉AV数据合成指定路径视频
     *
     * @param playID              播放媒体的ID
     * @param pathFile            合成视频的文件名，包含路径
     * @param pathTempFile        合成视频过程临时文件名，包含路径
     * @param timeOut             按timeOut为周期进行合成视频，0为不按时间周期
     * @param captureOrStorage    0表示捕捉合成视频，1表示录制合成视频
     * @param videoResolutionH264 表示画质配置
     */
    public static int startCompositeVideo(long playID, String pathFile, String pathTempFile, long timeOut, int captureOrStorage, int videoResolutionH264) {
        log(String.format(Locale.ENGLISH, "startCompositeVideo:playID = %d,pathFile = %s,pathTempFile = %s,timeOut = %d,captureOrStorage = %d,videoResolutionH264 = %d",
                playID, pathFile, pathTempFile, timeOut, captureOrStorage, videoResolutionH264));
        // Per the doc, captureOrStorage 0 captures and 1 records, and timeOut 0 turns off periodic
        // splitting, so a single file is produced.
        int nRet = PlayCaptureVideo(playID, pathFile, pathTempFile, timeOut, captureOrStorage, videoResolutionH264);
        log("startCompositeVideo: " + nRet);
        return nRet;
    }

    /**
     * 拉流过程中停止捕捉AV数据合成视频
     *
     * @param playID     播放媒体的ID
     * @param bStorageAV true合成视频且存储AV临时文件并退出AV线程，false只存储合成视频（包括AV临时文件一起删除）
     */
    public static int stopCompositeVideo(long playID, boolean bStorageAV) {
        log(String.format(Locale.ENGLISH, "stopCompositeVideo:plyaID = %d,bStorageAV = %b", playID, bStorageAV));
        // Per the doc, true composes the video and keeps the AV temp files, while false keeps only
        // the composed video and deletes the temp files.
        return StopPlayStorage(playID, bStorageAV);
    }

    /**
     * 设置拉流下载视频参数
     *
     * @param videoEncodeType 视频编码类型,0h264,1h265
     * @param width           视频宽
     * @param height          视频高
     * @param frameRate       帧率
     * @param gopSize         关键帧间间隔
     */
    public static int setDownloadVideoParams(int videoEncodeType, int width, int height, int frameRate, int gopSize) {
        log(String.format(Locale.ENGLISH, "setDownloadVideoParams:videoEncodeType = %d,width = %d,height = %d,frameRate = %d,gopSize = %d",
                videoEncodeType, width, height, frameRate, gopSize));
        // Download encoder settings go to SetStorageVideoParam, a separate native setter from the
        // SetPlayStorageVideoParam used for composite video.
        return SetStorageVideoParam(videoEncodeType, width, height, frameRate, gopSize);
    }

    /**
     * 设置拉流下载音频参数
     *
     * @param audioEncodeType 音频编码类型，0表示PCM,1表示AAC,2表示ADPCM
     * @param nBitRate        当音频编码类型为AAC时，可设置码率,0默认为64000bps,否则按照传入参数
     * @param sampleRate      音频编码采样率,0默认8000Hz
     * @param channelNumber   音频通道个数,0默认1,当音频编码类型为AAC,任何通道个数均转换为1通道
     */
    public static int setDownloadAudioParams(int audioEncodeType, int nBitRate, int sampleRate, int channelNumber) {
        log(String.format(Locale.ENGLISH, "setDownloadAudioParams:audioEncodeType = %d,nBitRate = %d,sampleRate = %d,channelNumber = %d",
                audioEncodeType, nBitRate, sampleRate, channelNumber));
        // Per the doc, for AAC an nBitRate of 0 means 64000 bps, a sampleRate of 0 means 8000 Hz
        // and a channelNumber of 0 means 1 channel, and AAC always ends up as 1 channel.
        return SetStorageAudioParam(audioEncodeType, nBitRate, sampleRate, channelNumber);
    }

    /**
     * 设置拉流合成视频参数
     *
     * @param videoEncodeType 视频编码类型,0h264,1h265
     * @param width           视频宽
     * @param height          视频高
     * @param frameRate       帧率
     * @param gopSize         关键帧间间隔
     */
    public static int setCompositeVideoParams(int videoEncodeType, int width, int height, int frameRate, int gopSize) {
        log(String.format(Locale.ENGLISH, "setCompositeVideoParams:videoEncodeType = %d,width = %d,height = %d,frameRate = %d,gopSize = %d",
                videoEncodeType, width, height, frameRate, gopSize));
        // Composite encoder settings use SetPlayStorageVideoParam rather than the download setter,
        // so each path needs its own parameters set.
        return SetPlayStorageVideoParam(videoEncodeType, width, height, frameRate, gopSize);
    }

    /**
     * 设置拉流合成音频参数
     *
     * @param audioEncodeType 音频编码类型，0表示PCM,1表示AAC,2表示ADPCM
     * @param nBitRate        当音频编码类型为AAC时，可设置码率,0默认为64000bps,否则按照传入参数
     * @param sampleRate      音频编码采样率,0默认8000Hz
     * @param channelNumber   音频通道个数,0默认1,当音频编码类型为AAC,任何通道个数均转换为1通道
     */
    public static int setCompositeAudioParams(int audioEncodeType, int nBitRate, int sampleRate, int channelNumber) {
        log(String.format(Locale.ENGLISH, "setCompositeAudioParams:audioEncodeType = %d,nBitRate = %d,sampleRate = %d,channelNumber = %d",
                audioEncodeType, nBitRate, sampleRate, channelNumber));
        // Same value rules as setDownloadAudioParams, but stored through the composite-side native
        // setter.
        return SetPlayStorageAudioParam(audioEncodeType, nBitRate, sampleRate, channelNumber);
    }

    /**
     * 拉流过程中开始下载视频并存储AV数据合成指定路径视频
     *
     * @param playID              播放媒体的ID
     * @param pathFile            合成视频的文件名，包含路径
     * @param pathTempFile        合成视频过程临时文件名，包含路径
     * @param timeOut             按timeOut为周期进行合成视频，0为不按时间周期
     * @param captureOrStorage    录像模式配置
     * @param videoResolutionH264 表示画质配置
     */
    public static int startDownloadVideo(long playID, String pathFile, String pathTempFile, long timeOut, int captureOrStorage, int videoResolutionH264) {
        log(String.format(Locale.ENGLISH, "startDownloadVideo:playID = %d,pathFile = %s,pathTempFile = %s,timeOut = %d,videoResolutionH264 = %d",
                playID, pathFile, pathTempFile, timeOut, captureOrStorage));
        // The last argument, fixed at 0, is StartStorage's tempfile parameter; StartStorage is
        // public for callers that need another value.
        int nRet = StartStorage(playID, pathFile, pathTempFile, timeOut, captureOrStorage, videoResolutionH264, 0);
        log("startDownloadVideo: " + nRet);
        return nRet;
    }

    /**
     * 拉流过程中停止拉流,根据参数设定是否存储AV
     *
     * @param playID     拉流返回播放媒体的ID
     * @param bStorageAV true表示存储AV，false表示不存储AV
     */
    public static int stopDownloadVideo(long playID, boolean bStorageAV) {
        log(String.format(Locale.ENGLISH, "stopDownloadVideo:plyaID = %d,bStorageAV = %b", playID, bStorageAV));
        // Logs the native result so a failed stop shows up in the media log.
        int nRet = StopStorage(playID, bStorageAV);
        log("stopDownloadVideo:result = " + nRet);
        return nRet;
    }

    /**
     * 获取拉流视频的类型
     */
    public static int getDecodeVideoType() {
        // Reads the codec type currently held by the native decoder and logs it before returning.
        int nType = GetDecodeVideoType();
        log("getDecodeVideoType:result = " + nType);
        return nType;
    }

    /**
     * 获取拉流音频的类型
     */
    public static int getDecodeAudioType() {
        int audioType = GetDecodeAudioType();
        log("getDecodeAudioType:result = " + audioType);
        return audioType;
    }

    /**
     * 设置视频数据回调
     */
    public static int setRegisterVideoBufferCallback() {
        log("setRegisterVideoBufferCallback");
        return SetRegisterVideoBufferCallback();
    }

    /**
     * 设置视频数据回调状态
     */
    public static int setRegisterVideoBufferCallbackState(int playId) {
        log("setRegisterVideoBufferCallbackState");
        // The playId argument is passed as the native state parameter.
        return SetRegisterVideoBufferCallbackState(playId);
    }

    /**
     * 设置快进或者慢速播放 帧与帧之间发送的间隔
     */
    public static int setSpeedRateFrameTime(long playId, float speedRate) {
        log("setSpeedRateFrameTime speedRate = " + speedRate);
        // Logs only speedRate; playId goes to native without being logged.
        return SetSpeedRateFrameTime(playId, speedRate);
    }

    /*--------------------------------------------以下为CallBack函数------------------------------------------*/

    /**
     * 拉流视频数据回调
     *
     * @param pPlayID     拉流返回播放媒体的ID
     * @param videoFormat 视频格式
     * @param dataY       Y数据
     * @param dataU       U数据
     * @param dataV       V数据
     * @param width       视频宽
     * @param height      视频高
     * @param timestamp   时间戳
     */
    private static void VideoDataCallback(String pPlayID, int videoFormat, byte[] dataY, byte[] dataU, byte[] dataV, int width, int height, int timestamp) {
    }

    /**
     * 拉流音频数据回调
     *
     * @param pPlayID   拉流返回播放媒体的ID
     * @param data      音频数据
     * @param len       音频数据字节长度
     * @param timestamp 时间戳 单位为毫秒
     * @param sessionID 播放媒体的SessionID
     */
    private static void AudioDataCallback(String pPlayID, int channelId, byte[] data, int len, long timestamp, long sessionID) {
        // Only sessionID, data, len and timestamp are forwarded, so listeners tell audio streams
        // apart by session ID, not by pPlayID or channelId.
        VideoCallbackManager.getInstance().onAudioData(sessionID, data, len, timestamp);
    }

    /**
     * 拉流状态回调
     *
     * @param pPlayID   拉流返回播放媒体的ID
     * @param eventType 事件状态 @PlayEvent
     */
    private static boolean EventCallback(String pPlayID, int eventType, int errnoValue) {
        // Passes errnoValue first, then eventType, then pPlayID, which is the reverse of this
        // method's parameter order, and always reports true back.
        VideoCallbackManager.getInstance().onVideoEvent(errnoValue, eventType, pPlayID);
        return true;
    }

    private static boolean RecordCallback(String pPlayID, int eventType, int errnoValue) {
        // Record events take the same onVideoEvent path as play events, so the manager gets no
        // marker of which handler produced them.
        VideoCallbackManager.getInstance().onVideoEvent(errnoValue, eventType, pPlayID);
        return true;
    }

    /**
     * Ignores its arguments and returns true.
     */
    public static boolean CloudCallback(String pPlayID, int eventType, int errnoValue) {
        return true;
    }

    public static int DebugLogCallback(byte[] logStr, int bufLength, int bufType) {
        // Decodes the whole array with the platform default charset, and bufLength is not used, so
        // the array must hold only the message bytes.
        String logMsg = new String(logStr);
        String log = TAG_SDK + logMsg;
        // bufType is passed through for the manager to use; this handler always returns 0.
        VideoCallbackManager.getInstance().onLogData(log, bufType);
        return 0;
    }

    private static void log(String msg) {
        // Every wrapper log goes to the media logger at debug level in the form TAG, slash,
        // message.
        LogKt.getMediaLogger().d(TAG + "/" + msg);
    }

    /*----------------------------------------static interface--------------------------------------*/
    //初始化库，打内存标记
    private static native int Initialize();

    private static native int Uninitialize();

    //调试媒体打印
    public static native int DebugMediaMetaData(long playID, boolean bEnable);

    //存储调试媒体log数据
    public static native int DebugLogFile(String logDataRef, int bufLength, int bufType, String callback);

    /**
     * 初始化视频采集地址
     */
    private static native long SetSurface(Surface surface);

    /**
     * 设置拉流视频参数
     */
    private static native int SetDecodeVideoType(int decodeVideoType, int width, int height);

    /**
     * 设置拉流音频参数
     */
    private static native int SetDecodeAudioType(int decodeAudioType, int numChannel, int sampleRate);

    /**
     * 获取拉流视频的类型
     */
    private static native int GetDecodeVideoType();

    /**
     * 获取拉流音频的类型
     */
    private static native int GetDecodeAudioType();

    /**
     * 获取播放视频Buffer大小
     */
    private static native int GetVideoQueueSize();

    /**
     * 设置为快进或者慢速播放
     */
    private static native int SetVideoSpeedRate(int speedRate);

    /**
     * 设置快进或者慢速播放 帧与帧之间发送的间隔
     */
    private static native int SetSpeedRateFrameTime(long playID, float speedRate);

    /**
     * 获取播放视频TimeStamp
     */
    private static native long GetVideoStampTime();

    private static native int SetVideoCallback(String pSeq);

    //拉流状态回调
    private static native int SetEventCallback(String pSeq);

    private static native int SetRecordCallback(String pSeq);

    //设置视频数据回调
    private static native int SetRegisterVideoBufferCallback();

    /**
     * Public, so it can also be called directly, bypassing the logging wrapper
     * setRegisterVideoBufferCallbackState.
     */
    public static native int SetRegisterVideoBufferCallbackState(int state);

    private static native int SetAudioCallback(String pSeq);

    private static native int PlayingPreSnapshot(long playID);

    private static native int SetPlayingPreSnapshotFilePath(long playID, String filepath);

    /**
     * 跳转播放位置
     */
    public static native void seekPlay(long sessionID, long playTimeSec);

    /**
     * Native entry behind startPlay.
     */
    private static native int Play(long playID, int decodeCategory, int playType, int playTimeCallback);

    public static native int PlayBackAVSyncLevel(long playBackAVSyncLevel, int value);

    /**
     * pauseValue true pauses and false resumes.
     */
    private static native int PlayPause(long playID, boolean pauseValue);

    private static native int PlayCapturePicture(long playID, String path, long timeOut);

    private static native int PlayCaptureVideo(long playID, String pathFile, String pathTempFile, long timeOut, int captureOrStorage, int videoResolutionH264);

    private static native int PlayMute(long playID, boolean mute);

    private static native int PlayCleanBuffer(long playID);

    private static native int SetPlayTimer(long playID, long timerWait, long timerTimeOut);

    private static native int StopPlay(long playID);

    private static native int StopPlayStorage(long playID, boolean bStorageAV);

    public static native int SetCloudCallback(String pSeq);

    public static native int TestPlayVideo(long playId);

    public static native int TestPlayVideoPiPe(int fd);

    public static native int TestPlayVideoPiPeFd(String fd);

    /**
     * Native entry behind startDownloadVideo, with an extra tempfile parameter.
     */
    public static native int StartStorage(long playID, String pathFile, String pathTempFile, long timeOut, int captureOrStorage, int videoResolutionH264, int tempfile);

    public static native int StartCloudStorage(long playID, String pathFile, String pathTempFile);

    public static native int StopCloudStorage(long playID);

    /**
     * Native entry behind stopDownloadVideo.
     */
    private static native int StopStorage(long playID, boolean bStorageAV);

    public static native int GetStorageVideoQueueSize();

    private static native int SetStorageAVPath(String pathFile, String pathTempFile, int captureOrStorage);

    private static native int SetStorageVideoParam(int videoEncodeType, int width, int height, int frameRate, int gopSize);

    private static native int SetStorageAudioParam(int audioEncodeType, int nBitRate, int sampleRate, int channelNumber);

    private static native int SetPlayStorageVideoParam(int videoEncodeType, int width, int height, int frameRate, int gopSize);

    private static native int SetPlayStorageAudioParam(int audioEncodeType, int nBitRate, int sampleRate, int channelNumber);

    /**
     * create Play Session
     */
    private static native int FactoryCreate(int KEY);

    /**
     * Returns the native library's version string.
     */
    public static native String GetVersion();
}
