/*
 * Bridges Java and a native library for P2P connections, stream decryption and device commands.
 * The static block loads that library and catches any load failure, so the class still
 * initializes. Public static handlers here receive data from native: P2P notifications go to
 * P2PClientDelegate, log text to P2PLibLogUtils, remote device IP results into remoteDeviceIpMap,
 * and SEI data to the one registered SEIDataCallback. Live, history and download streams each have
 * their own crypto init, key, SN and deinit wrappers, and setPlayID tells native which play ID is
 * live and which is history. The other native members are device command and codec calls declared
 * for direct use.
 */
package com.weldelia.security.p2p.jni;

import android.util.Log;

import com.galnolor.esiotkit.p2p.EncCloudVideoListener;
import com.galnolor.esiotkit.p2p.P2PClientDelegate;
import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared state is process-wide: the IP map and the SEI listener are static, and initNative is the
 * only instance method.
 */
public class ZMediaJNI {

    /**
     * Tag used both for Log.i calls and for native log text passed to P2PLibLogUtils.
     */
    public static final String TAG = "ZMediaJNI";
    /**
     * Search modes for connectP2P's last argument; the three-argument connectP2P passes
     * P2P_SEARCH_LOCA_AND_SERVICE.
     */
    public static final int P2P_SEARCH_LOCA_AND_SERVICE = 0;
    public static final int P2P_SEARCH_LOCA = 1;
    public static final int DEFAULT_FPS = 15;
    /**
     * Maps device SN text to whether that device's reported IP begins with the prefix tested in
     * notityRemoteDeviceIp; a later report for the same SN replaces the earlier value.
     */
    public static Map<String, Boolean> remoteDeviceIpMap = new HashMap<>();

    /**
     * Holds at most one listener, and notify_sei_data skips delivery while it is null.
     */
    private static SEIDataCallback sSeiDataCallback;

    public interface P2pCallBack {
        void notifyData(int indexType, int indexChannel, byte[] data, byte[] array, int arrayLen, int dataType, int dataSource);
    }

    /**
     * Implemented by callers and set through setSeiDataCallback; serverSN arrives already decoded
     * to a String.
     */
    public interface SEIDataCallback {
        void notifySeiData(String serverSN, int channel, int zoom, int cropX, int cropY, int cropW, int cropH, int camId, int trackingType);
    }

    // used to load required so library
    static {
        // Catching Throwable means a missing library only prints a stack trace; the class still
        // loads, and the first native call then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("home_security");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调接口, 供c++调用
     *
     * @param typeIndex    索引(待解析), index数据类型
     * @param index        索引(待解析), index值
     * @param msg_extType  msg_ext的type实际(解析后)类型
     * @param msg_ext      描述不同索引的附加消息或者是需要放回的数据
     * @param msg_extLen   0:没有数据返回, number:数据长度
     * @param extType      结构体msgext值(数据类型), =1:返回ipc要发送的数据(P2P_Send_Data)
     * @param sendState    EXT_MSG发送状态码 =0:P2P已连接 =-1:错误的类型 =-2:没有连接的P2P
     */
    public static int NotifyCallback(int typeIndex,
                                     int index,
                                     byte[] msg_extType,
                                     byte[] msg_ext,
                                     int msg_extLen,
                                     int extType,
                                     int sendState) {
        // Passes every argument unchanged to the delegate singleton and always returns 0, whatever
        // the delegate does.
        P2PClientDelegate.getInstance().notify(typeIndex,
                index,
                msg_extType,
                msg_ext,
                msg_extLen,
                extType,
                sendState);
        return 0;
    }

    public static int p2pLog(byte[] logmsg) {
        // Decodes the bytes with the platform default charset and logs them at info level.
        P2PLibLogUtils.i(TAG, new String(logmsg));
        return 0;
    }

    public static int notityRemoteDeviceIp(byte[] devSn, byte[] devIp) {
        // Reports with a null SN or IP are ignored; otherwise both byte arrays are decoded with
        // the default charset and the SN maps to the prefix test result.
        if (devSn != null && devIp != null) {
            remoteDeviceIpMap.put(new String(devSn), new String(devIp).startsWith("192.168"));
        }
        return 0;
    }

    public static int SetSEICallbackState(boolean state) {
        // Turns the boolean into the int flag the native setter takes: true becomes 1 and false
        // becomes 0.
        return _SetSEICallbackState(state ? 1 : 0);
    }

    public static void setSeiDataCallback(SEIDataCallback callback) {
        // Replaces any earlier listener, so only the last one set gets SEI data; passing null
        // stops delivery.
        sSeiDataCallback = callback;
    }

    public static int notify_sei_data(byte[] serverSN, int channel,
                                      int zoom,
                                      int cropX, int cropY,
                                      int cropW, int cropH,
                                      int camID, int trackingType) {
        // Logs every SEI record at info level; trackingType is left out of this line but still
        // delivered.
        Log.i(TAG, String.format("server_sn:%s,channel:%s,zoom:%d,cropX:%d,cropY:%d,cropW:%d,cropH:%d,camID:%d", new String(serverSN), channel, zoom, cropX, cropY, cropW, cropH, camID));
        // Reads the field once into a local so that a concurrent setSeiDataCallback(null) between
        // the check and the call cannot cause a NullPointerException.
        SEIDataCallback callback = sSeiDataCallback;
        if (callback != null) {
            callback.notifySeiData(new String(serverSN), channel, zoom, cropX, cropY, cropW, cropH, camID, trackingType);
        }
        return 0;
    }

    public static int connectP2P(String host, String sndName, String usr) {
        // Defaults the search mode to 0, P2P_SEARCH_LOCA_AND_SERVICE.
        return connectP2P(host, sndName, usr, ZMediaJNI.P2P_SEARCH_LOCA_AND_SERVICE);
    }

    public static void setPlayID(int playId, boolean isCloudAndLocal) {
        Log.i(TAG, "setPlayID:playID = " + playId + ",isLive = " + isCloudAndLocal);
        // The two native setters always get opposite flags and the same playId: live sets
        // SetVideoId to 1 and SetHistoryVideoId to 0, and history does the reverse.
        if (isCloudAndLocal) {
            //实时流
            SetVideoId(1, playId);
            SetHistoryVideoId(0, playId);
        } else {
            //历史流
            SetVideoId(0, playId);
            SetHistoryVideoId(1, playId);
        }
    }

    /**
     * 加密相关接口
     *
     * @return 0-加密创建成功, 其它-失败
     */
    public static int initCryptography() {
        // Live, history and download decryption each have separate init, key, SN and deinit
        // wrappers that call different native functions, so setting one stream's key does not
        // touch the others.
        Log.i(TAG, "initCryptograph");
        return InitCryptography();
    }

    /**
     * 设置加密key
     *
     * @return 0-成功, 其它-失败
     */
    public static int setCryptoKey(String cryptKey) {
        Log.i(TAG, "SetCryptoKey");
        // Logs only the method name, never the key value.
        return SetCryptoKey(cryptKey);
    }

    public static String getCrypto() {
        String crypt = GetCrypto();
        // Logs after the native call and leaves the returned value out of the log.
        Log.i(TAG, "getCrypto");
        return crypt;
    }

    public static int deinitCryptography() {
        Log.i(TAG, "deinitCryptography");
        return DeinitCryptography();
    }

    /**
     * 设置加密SN
     *
     * @param cryptSN  数据库SN
     * @param dataType 数据类型    1-实时流, 0-历史流
     */
    public static int SetSN(String cryptSN, int dataType) {
        Log.i(TAG, "SetSN:" + cryptSN);
        // Per the doc, dataType 1 marks live and 0 marks history; the SN itself is logged.
        return SetSNID(cryptSN, dataType);
    }

    /**
     * 历史流加密相关接口
     *
     * @return 0-加密创建成功, 其它-失败
     */
    public static int initHistoryCryptography() {
        Log.i(TAG, "initHistoryCryptography");
        return InitHistoryCryptography();
    }

    /**
     * 设置加密key
     *
     * @return 0-成功, 其它-失败
     */
    public static int setHistoryCryptoKey(String cryptKey) {
        Log.i(TAG, "setHistoryCryptoKey");
        return SetHistoryCryptoKey(cryptKey);
    }

    public static int deinitHistoryCryptography() {
        Log.i(TAG, "deinitHistoryCryptography");
        return DeinitHistoryCryptography();
    }

    /**
     * 设置加密SN
     *
     * @param sN       数据库SN
     * @param dataType 数据类型
     */
    public static int SetHistorySN(String sN, String dataType) {
        Log.i(TAG, "SetSN:" + sN);
        // Logs under the same SetSN label as the live method, and takes dataType as a String
        // rather than an int.
        return SetHistorySNID(sN, dataType);
    }

    /**
     * 下载加密相关接口
     *
     * @return 0-加密创建成功, 其它-失败
     */
    public static int initDownloadCryptography() {
        Log.i(TAG, "initDownloadCryptography");
        return InitDownloadCryptography();
    }

    /**
     * 设置加密key
     *
     * @return 0-成功, 其它-失败
     */
    public static int setDownloadCryptoKey(String cryptKey) {
        Log.i(TAG, "setDownloadCryptoKey");
        return SetDownloadCryptoKey(cryptKey);
    }

    public static int deinitDownloadCryptography() {
        Log.i(TAG, "deinitDownloadCryptography");
        return DeinitDownloadCryptography();
    }

    /**
     * 设置加密SN
     *
     * @param sN  数据库SN
     * @param did 设备id
     */
    public static int SetDownloadSN(String sN, String did) {
        Log.i(TAG, "SetDownloadSN:" + sN);
        Log.i(TAG, "SetDownloaddid:" + did);
        // The device id goes into the native function's second, String-typed parameter.
        return SetDownloadSNID(sN, did);
    }

    /**
     * 音频数据回调
     *
     * @param TransBuffer 音频数据
     * @param Len         音频数据字节长度
     * @param TimeStamp   时间戳 单位为毫秒
     */
    public static int AudioCallback(byte[] TransBuffer, int Len, long TimeStamp, int nid, byte[] Tag, int Channel) {
        return 0;
    }

    /*----------------------------------------------static interface--------------------------------------------------*/

    /**
     * 设置视频数据回调
     *
     * @param TransBuffer YUV的Y分量地址
     * @param TransBufferU YUV的U分量地址
     * @param TransBufferV YUV的V分量地址
     * @param Len YUV的Y分量的长度
     * @param DecodFrameSize YUV的U分量的长度
     * @param TimeStamp 视频播放时间戳PTS
     * @param nid  通道ID
     * @param Channel 通道类型, 主码流, 子码流
     * @param colorformat  YUV的colorformat 保留
     * @param HostBufferOffset YUV的偏移值 保留
     * @param videotype 当前文件的视频类型 0-264, 1-265
     */
    public static int VideoCcallback(byte[] TransBuffer, int Len, byte[] TransBufferU, int DecodFrameSize, byte[] TransBufferV, int HostBufferOffset,
                                     byte[] Tag, long TimeStamp, int nid, int playTimeInSec, int Channel, int colorformat, int videotype) {

        return 0;
    }

    /**
     * 历史视频文件数据回调
     *
     * @param DataBuffer 视频数据
     * @param frame_size 数据字节长度
     * @param timestamp  数据时间戳 单位为毫秒
     */
    public static int DownloadDataCallback(byte[] DataBuffer, int frame_size, int frame_type, byte[] mediaId, int mediaIsize, long timestamp,
                                           int index, int channel, byte[] Tag, int Channel,
                                           int colorformat, int frame_serialNo) {
        return 0;
    }

    /**
     * Native setter behind SetSEICallbackState; it receives 1 or 0.
     */
    public static native int _SetSEICallbackState(int state);

    /**
     * 设置接受码流的ID号
     *
     * @param playType 是实时还是历史 1为实时, 0为历史
     * @param playID   需要播放的ID号
     */
    private native static void SetVideoId(int playType, int playID);

    /**
     * Takes the same playType flag as SetVideoId, and setPlayID always sets the two to opposite
     * values.
     */
    private native static void SetHistoryVideoId(int playType, int playID);

    /**
     * 设置加密key
     */
    public native static int setAesKey(String key, String iv);

    /**
     * 检查底板和子设备的连接状态
     *
     * @param rf_hubID    需要查看的子设备
     * @param parent_sn   需要查看的获取子设备连接状态的hubid
     */
    public native static int CheckHUbState(String rf_hubID, String parent_sn);

    /**
     * 初始化全局C对象, 之前初始化对象会被释放
     * 在initCloudParser和initP2PClint之前调用
     */
    public native void initNative();

    /**
     * 初始化云端解码的C对象
     *
     * @param deviceSN           设备sn码
     */
    public native static int initCloudParser(String deviceSN, boolean saveVideo, EncCloudVideoListener EncCloudVideoProc);


    /**
     * 初始化p2p对象
     */
    public native static int initP2PClint(String pDeviceSN);

    /**
     * 初始化l连接p2p
     */
    public native static int connectP2P(String host, String sendName, String usr, int p2p_type);

    /**
     * 该接口作为云端，用于发送音频数据给设备
     *
     * @param did        设备id
     * @param channel    当前通信管道.由设备提供,APP要保持一致
     * @param recvData   承载音频数据的内存地址
     * @param dataLength 要发送的音频数据长度
     * @param encodefile //数据是否是编码aac数据, 否则为pcm数据, 此参数只在一次性播放的时候起作用
     */
    public native static int SendAudioData(String did, int channel, byte[] recvData, int dataLength, int encodefile);

    /**
     * 设置暂停
     */
    public native static int pauseCloudParser(int proc, long playControl);

    /**
     * 设置释放
     */
    public native static int releaseCloudParser(boolean clearPlayID);

    /**
     * aac编码
     *
     * @param inputData    输入数据
     * @param inputSize    输入数据长度
     * @param transportFmt 传输格式
     * @param flags        状态
     */
    public native static byte[] fdkAacEncodeStart(byte[] inputData, int inputSize, int transportFmt, int flags);

    /**
     * 初始化aac编码器
     */
    public native static int fdkAacEncodeInit(int channels, int sampleRate,
                                              int bitRate,
                                              int audioObjectType,
                                              int transportFmt);

    /**
     * 反初始化aac编码器
     */
    public native static int fdkAacEncodeUninit(int aaccEncoderID, int OnlyUninit);

    /**
     * 设置内容长度
     */
    public native static void setContentLength(long ContentLength, boolean IsMobile);

    /**
     * 当前视频播放跳转
     */
    public native static void encSeekTo(long millisecond);

    /**
     * 设置爆闪灯wifi信息
     */
    public native static String sendFloodlightWifiData(String did, int channel, int trackingMode);

    /**
     * 设置是否开启录音广播
     */
    public native static int SetRecBroadcastState(int enable);

    /**
     * 添加对应设备的人脸信息
     */
    public native static int AddAIFaceINfo(String ServerID, int channel, int picIndex, String pic_start, byte[] TransBuffer);

    /**
     * 发送P2P连接中断消息
     */
    public native static int p2p_connectbreak();

    /**
     * 获取连接模式0是p2p,1是转发，-1错误类型
     */
    public native static int getConnectMode(String serverID);

    //*----------------------------------------P2P--------------------------------*//
    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。ext是待处理数据。
    public native static int getCommandWithInt(String url, int id, int sp_type);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。exts1,exts2是待处理数据。返回的多个字符串用逗号分割*
    public native static byte[] getCommandWithString(String url, int id, int sp_type);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。exti是待处理数据。*
    public native static int setCommandWithInt(String url, int id, int sp_type, int exti, int extsi);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。extsl1,extsl2是待处理数据。*
    public native static int setCommandWithIntString(String url, int id, int sp_type, int exti, String exts1);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。extsl1,extsl2是待处理数据。*
    public native static int setCommandWithString(String url, int id, int sp_type, String exts1, String exts2);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。extsl1,extsl2是待处理数据。*
    public native static int setCommandWith2StrInt(String url, int id, int sp_type, String exts1, String exts2, int exti);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。extsl1,extsl2是待处理数据。*
    public native static int setCommandWith2intMString(String url, int id, int sp_type, int exti1, int exti2, String exts1);

    //通用接口，本地使用p2p混合转发，键值对。url为标识值,sp_type是不同url的不同定义。extsl1,extsl2不是待处理数据。*
    //mst是msg_ext的类型,为了方便未知数据的传输
    public native static int setCommandWithMString(String url, int id, int sp_type, int mst, String exts1, String exts2);

    //获取云端的重连SN和贴吧同步要的秘钥
    public native static String GetCloudPrivate();

    //获取云端背板和第三方交换秘钥的公钥
    public native static String GetCloudPubKey();

    //网络侦悟接口
    public native static int PPCS_NetworkDetect(String did);

    //绑定子设备
    public native static int bindhub(byte[] data);

    public native static int p2p_bindhub(byte[] data);

    //反初始化
    public native static int deinitP2PClient();

    //云存测试接口
    public native static int TestSaveVideoSave(String url);

    //云存测试接口
    public native static int TestSaveVideoClose();

    public native static String GenCheckCode(String bleDID, String bleDID1, String content);

    public native static int GetCloudCryptoKey(String bleDID);

    //------------------------------------------------加密接口--------------------------------------------------
    private native static int InitCryptography();

    /**
     * Private natives behind the logging wrappers initCryptography, setCryptoKey, getCrypto and
     * deinitCryptography.
     */
    private native static int SetCryptoKey(String key);

    private native static String GetCrypto();

    private native static int DeinitCryptography();

    /**
     * type is the int live or history flag passed in by SetSN.
     */
    private native static int SetSNID(String sn, int type);

    //------------------------------------------------加密历史流接口--------------------------------------------------
    private native static int InitHistoryCryptography();

    /**
     * Private natives behind the history wrappers; unlike the live set, the history crypto getter
     * below is public and has no wrapper.
     */
    private native static int SetHistoryCryptoKey(String key);

    private native static int DeinitHistoryCryptography();

    /**
     * Takes its type as a String, as passed in by SetHistorySN.
     */
    private native static int SetHistorySNID(String sn, String type);

    /**
     * Public and unwrapped, so calls to it are not logged.
     */
    public native static String GetHistoryCrypto();

    //------------------------------------------------加密下载流接口--------------------------------------------------

    private native static int InitDownloadCryptography();

    /**
     * Private natives behind the download wrappers initDownloadCryptography, setDownloadCryptoKey
     * and deinitDownloadCryptography.
     */
    private native static int SetDownloadCryptoKey(String key);

    private native static int DeinitDownloadCryptography();

    /**
     * SetDownloadSN passes the device id here as the String type argument.
     */
    private native static int SetDownloadSNID(String sn, String type);

    /**
     * Public and unwrapped like GetHistoryCrypto, so calls to it are not logged.
     */
    public native static String GetHistoryDownloadCrypto();

    //设置时间表
    public native static int SetSchedule(String sn, int type, int cmdlen, String obj, String sub_obj1, byte[] obj_payload, int sublen1);

    //批量删除事件
    public native static int BatchDelEvent(String sn, int type, int cmdlen, String obj, String sub_obj1, byte[] obj_payload, int sublen);
}
