/*
 * Builds the command objects sent to an IP camera over an IO-control protocol. Each public static
 * factory either fills a fixed-size byte payload by hand or has one of the Ex_* helper classes lay
 * it out. It then wraps the payload in an IPCCmdBean with a numeric command code. The class keeps
 * no state, so the factories can be called in any order. Several commands share a code and are
 * told apart only by a selector byte inside the payload: 9, 23, 79 and 192 work this way.
 */
package com.norromex.command;

import com.norromex.beans.IPCCmdBean;
import com.norromex.globol.JSWException;
import com.p2p.extend.AUTH_AV_IO_Proto;
import com.p2p.extend.Ex_DayTime_t;
import com.p2p.extend.Ex_IOCTRLAVStream;
import com.p2p.extend.Ex_IOCTRLCustomName;
import com.p2p.extend.Ex_IOCTRLCustomNameFonts;
import com.p2p.extend.Ex_IOCTRLGetVideoBrightnessResp;
import com.p2p.extend.Ex_IOCTRLListEventReq;
import com.p2p.extend.Ex_IOCTRLMotionMask;
import com.p2p.extend.Ex_IOCTRLObjectDetection;
import com.p2p.extend.Ex_IOCTRLPlayRecord;
import com.p2p.extend.Ex_IOCTRLPrivateMask;
import com.p2p.extend.Ex_IOCTRLROI;
import com.p2p.extend.Ex_IOCTRLRemoveEventListReq;
import com.p2p.extend.Ex_IOCTRLRemoveEventReq;
import com.p2p.extend.Ex_IOCTRLSetCloudServiceReq;
import com.p2p.extend.Ex_IOCTRLSetWifiReq;
import com.p2p.extend.Ex_IOCTRLTimestamp;
import com.p2p.extend.Ex_SWifiAp;
import com.p2p.extend.Packet;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Every factory passes 4 and true as the last two IPCCmdBean arguments. The length argument equals
 * the payload array length in every factory except fetchFunctionStatus, which passes a null
 * payload and length 0.
 */
public class BasicCmdUtil implements AUTH_AV_IO_Proto {

    /**
     * Description:用于格式化SD卡
     * <p>Method name: <b>TFCardFormat</b></p>
     */
    public static IPCCmdBean TFCardFormat(){
        // The eight bytes stay zero, so command code 39 alone carries the request.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(39,bytes,bytes.length,4,true);
    }

    /**
     * Description: 修改密码
     * <p>Method name: <b>changePassword</b></p>
     * @param oldPassword ：旧密码
     * @param newPassword ：新密码
     */
    public static IPCCmdBean changePassword(byte[] oldPassword, byte[] newPassword){
        // The 64-byte payload holds two 32-byte fields. Space a password does not use stays zero,
        // so a 6-byte password is followed by 26 zero bytes.
        byte[] bytes = new byte[64];
        // oldPassword should be at most 32 bytes so it does not run into the second field, which
        // is written afterwards and would overwrite the overlap.
        System.arraycopy(oldPassword, 0, bytes, 0, oldPassword.length);
        // newPassword starts at offset 32, so anything longer than 32 bytes makes arraycopy throw
        // IndexOutOfBoundsException.
        System.arraycopy(newPassword, 0, bytes, 32, newPassword.length);
        return new IPCCmdBean(21,bytes,64,4,true);
    }


    /**
     * Description: 删除某时间戳之前的事件
     * <p>Method name: <b>deleteEvent</b></p>
     * @param channel ：摄像机通道
     * @param EVENT_TIME_STAMP ：时间戳
     */
    public static IPCCmdBean deleteEvent(int channel, long EVENT_TIME_STAMP){
        // sync and resendPkt are both fixed at 1. Ex_IOCTRLRemoveEventReq places them, the channel
        // and the timestamp into the payload.
        byte sync = 0x01;
        int resendPkt = 0x01;
        byte[] bytes = Ex_IOCTRLRemoveEventReq.parseContent(channel, EVENT_TIME_STAMP, sync, resendPkt);
        return new IPCCmdBean(108,bytes,bytes.length,4,true);
    }

    /**
     * Description: 删除某一时间戳具体事件
     * <p>Method name: <b>deleteEventList</b></p>
     * @param channel ：摄像机通道
     * @param EVENT_TIME_STAMP ：时间戳
     * @param END_TIME_STAMP ：时间戳
     */
    public static IPCCmdBean deleteEventList(int channel, long EVENT_TIME_STAMP, long END_TIME_STAMP){
        // deleteType 0 and indexCount 1 are fixed. getEventList uses the same pair of fields but
        // with indexCount 0.
        byte deleteType = 0;
        byte indexCount = 1;
        byte[] bytes = Ex_IOCTRLRemoveEventListReq.parseContent(channel, EVENT_TIME_STAMP, END_TIME_STAMP, deleteType, indexCount);
        return new IPCCmdBean(106,bytes,bytes.length,4,true);
    }

    /**
     * Description: 开启/关闭夜视灯：
     * <p>Method name: <b>enableIRLight</b></p>
     * @param enable ：true:开启夜视灯，false：关闭夜视灯
     */
    public static IPCCmdBean enableIRLight(boolean enable){
        byte[] bytes = new byte[8];
        int paramPos = 0;
        // Byte 0 carries the on/off flag (1 or 0). getIRLightMode sends the same code 192 but
        // leaves byte 0 at zero and sets byte 7 instead.
        bytes[paramPos]  = enable ? (byte) 0x01 : (byte) 0x00 ;
        return new IPCCmdBean(192,bytes,bytes.length,4,true);
    }

    /**
     * Description: 打开对讲：
     * <p>Method name: <b>enableMicrophone</b></p>
     * @param enable ：true:开启对讲，false：关闭对讲
     */
    public static IPCCmdBean enableMicrophone(boolean enable){
        //audio request
        byte[] bytes = new byte[16];
        // The 16-byte request has two meaningful bytes: byte 4, always 1, and byte 14, which
        // carries the state.
        final int MAGIC_AUDIO_REQUEST_BYTE = 1;
        int paramPos = 4;
        bytes[paramPos]  = MAGIC_AUDIO_REQUEST_BYTE;
        paramPos = 14;
        // The flag is inverted relative to the boolean: enable=true writes 0 and enable=false
        // writes 3.
        bytes[paramPos] = enable ? (byte)0x00 : (byte) 0x03;

        return  new IPCCmdBean(198,bytes,bytes.length,4,true);
    }


    //region fetch data cmd
    private static String encodeHexString(byte[] eventRaw) {
        // Uses a group size of 4, so eight bytes come out as two 8-character hex groups separated
        // by a space.
        return encodeHexString(eventRaw, 4);
    }

    /**
     * Turns bytes into uppercase hex with a space before every index that is a nonzero multiple of
     * eventFlag. For {0x0A,0x1B,0x2C,0x3D,0x4E} with eventFlag 4 the result is "0A1B2C3D 4E". An
     * empty array gives "". eventFlag must be positive: with two or more bytes, 0 makes i %
     * eventFlag throw ArithmeticException.
     */
    private static String encodeHexString(byte[] eventRaw, int eventFlag) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < eventRaw.length; i++) {
            if (i > 0 && i % eventFlag == 0) {
                buffer.append(" ");
            }
            // Formatter renders a negative byte as its unsigned value, so (byte)-1 becomes "FF"
            // and every byte takes exactly two characters.
            buffer.append(String.format("%02X", eventRaw[i]));
        }
        return buffer.toString();
    }


    //endregion

    /**
     * Description: 获取相机debug日志
     * <p>Method name: <b>fetchDebugLog</b></p>
     * @return com.norromex.beans.IPCCmdBean
     */
    public static IPCCmdBean fetchDebugLog(){
        // Sends a zeroed 4096-byte payload under code 32769.
        byte[] bytes = new byte[4096];
        return new IPCCmdBean(32769,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取摄像机自定义信息:4
     * <p>Method name: <b>fetchDeviceCustomInfo</b></p>
     */
    public static IPCCmdBean fetchDeviceCustomInfo(){
        // A 128-byte zeroed payload under code 83.
        byte[] bytes = new byte[128];
        return new IPCCmdBean(83,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取摄像机状态:2
     * <p>Method name: <b>fetchDeviceStatus</b></p>
     */
    public static IPCCmdBean fetchDeviceStatus(){
        // Unlike most queries here, this payload is only 4 zero bytes.
        byte[] bytes = new byte[4];
        return new IPCCmdBean(5,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取摄像机状态:1
     * <p>Method name: <b>fetchFunctionStatus</b></p>
     */
    public static IPCCmdBean fetchFunctionStatus(){
        // The only factory here that sends no payload at all: null data with length 0.
        return new IPCCmdBean(17,null,0,4,true);
    }

    /**
     * Description: 获取摄像机信息
     * <p>Method name: <b>fetchOnetDeviceInfo</b></p>
     */
    public static IPCCmdBean fetchOnetDeviceInfo(){
        // onet version
        byte[] bytes = new byte[8];
        // An 8-byte zeroed payload under code 100.
        return new IPCCmdBean(100,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取声音设置信息
     * <p>Method name: <b>getAudioSettings</b></p>
     */
    public static IPCCmdBean getAudioSettings(){
        byte[] bytes = new byte[8];
        // An 8-byte zeroed query under code 200.
        return new IPCCmdBean(200,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取亮度
     * <p>Method name: <b>getBrightness</b></p>
     *
     */
    public static IPCCmdBean getBrightness(){
        // brightnessUpdateByte is used only as the index, so CHANNEL_MAIN (1) lands in byte 0.
        // setBrightness uses the same byte-0 layout.
        final int brightnessUpdateByte = 0,
                CHANNEL_MAIN = 1;
        byte[] bytes = new byte[8];
        int paramPos = brightnessUpdateByte;
        bytes[paramPos] = CHANNEL_MAIN ;
        return new IPCCmdBean(128,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取Cloud服务信息
     * <p>Method name: <b>getCloudServiceInfo</b></p>
     *
     */
    public static IPCCmdBean getCloudServiceInfo() {
        // An 8-byte zeroed query under code 166. setCloudServiceInfo writes under code 164.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(166,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取门铃铃声状态
     * <p>Method name: <b>getDoorbellChime</b></p>
     *
     */
    public static IPCCmdBean getDoorbellChime(){
        // An 8-byte zeroed query under code 196. setDoorbellChime writes under code 194.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(196,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取事件列表
     * <p>Method name: <b>getEventList</b></p>
     */
    public static IPCCmdBean getEventList(int channel, long EVENT_TIME_STAMP, long END_TIME_STAMP){
        // Both fixed bytes are 0 here, unlike deleteEventList, which sends indexCount 1.
        byte deleteType = 0;
        byte indexCount = 0;
        byte[] bytes = Ex_IOCTRLListEventReq.parseContent(channel, EVENT_TIME_STAMP, END_TIME_STAMP, deleteType, indexCount);
        // getEventTimeLine builds an identical payload and differs only in sending code 528
        // instead of 10.
        return new IPCCmdBean(10,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取事件通知
     * <p>Method name: <b>getEventNotification</b></p>
     */
    public static IPCCmdBean getEventNotification(){
        // An 8-byte zeroed query under code 71. setEventNotification writes under code 69.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(71,bytes,bytes.length,4,true);
    }


    /**
     * Description: 获取事件time line
     * <p>Method name: <b>getEventTimeLine</b></p>
     */
    public static IPCCmdBean getEventTimeLine(int channel, long startTime, long endTime) {
        byte deleteType = 0;
        byte indexCount = 0;
        byte[] bytes = Ex_IOCTRLListEventReq.parseContent(channel, startTime, endTime, deleteType, indexCount);
        // The payload matches getEventList for the same arguments; only the command code 528
        // differs.
        return new IPCCmdBean(528,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取心跳
     * <p>Method name: <b>getHeartbeat</b></p>
     */
    public static IPCCmdBean getHeartbeat() {
        // ByteBuffer.allocate(8) makes a heap buffer whose backing array holds 8 zero bytes, so
        // array() and capacity() describe the same 8-byte payload.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        return new IPCCmdBean(37894,buffer.array(),buffer.capacity(),4,true);
    }

    /**
     * Description: 获取红外灯模式
     * <p>Method name: <b>getIRLightMode</b></p>
     *
     */
    public static IPCCmdBean getIRLightMode(){
        // Shares code 192 with enableIRLight. Here byte 0 stays 0 and byte 7 is set to 1.
        byte[] bytes = new byte[8];
        int paramPos = 7;
        bytes[paramPos] = 0x01;
        return new IPCCmdBean(192,bytes,bytes.length,4,true);
    }

    //region motion
    /**
     * Description: 获取运动检测的摄像机设置范围
     * <p>Method name: <b>getMotionDetectionRegions</b></p>
     */
    public static IPCCmdBean getMotionDetectionRegions() {
        // An 8-byte zeroed query under code 32780. setMotionDetectionRegions writes under code
        // 32778.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        return new IPCCmdBean(32780,buffer.array(),buffer.capacity(),4,true);
    }

    /**
     * Description: 获取Motion面罩
     * <p>Method name: <b>getMotionMask</b></p>
     */
    public static IPCCmdBean getMotionMask() {
        // Ex_IOCTRLMotionMask supplies the query payload, so its length is whatever that helper
        // returns.
        byte[] bytes = Ex_IOCTRLMotionMask.getByteToQueryStatus();
        return new IPCCmdBean(162,bytes,bytes.length,4,true);
    }
    /**
     * Description: 获取运动检测模式
     * <p>Method name: <b>getMotionMode</b></p>
     *
     */
    public static IPCCmdBean getMotionMode(){
        // An 8-byte zeroed query under code 67.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(67,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取运动检测敏感度
     * <p>Method name: <b>getMotionSensitivity</b></p>
     *
     */
    public static IPCCmdBean getMotionSensitivity(){
        // A two-byte payload, matching the two sensitivity bytes that setMotionSensitivity writes
        // under code 75.
        byte[] bytes = new byte[2];
        return new IPCCmdBean(77,bytes,bytes.length,4,true);
    }
    //endregion

    /**
     * Description: 获取网络信息
     * <p>Method name: <b>getNetworkInfo</b></p>
     *
     */
    public static IPCCmdBean getNetworkInfo(){
        // A 128-byte zeroed payload under code 32768.
        byte[] bytes = new byte[128];
        return new IPCCmdBean(32768,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取AI选项
     * <p>Method name: <b>getObjectDetectionOptions</b></p>
     */
    public static IPCCmdBean getObjectDetectionOptions() {
        // Byte 0 carries the channel value 1, mirroring getBrightness.
        byte[] bytes = new byte[8];
        int paramPos = 0;
        final int OBJECT_DETECTION_CHANNEL = 1;
        bytes[paramPos] = OBJECT_DETECTION_CHANNEL;
        return new IPCCmdBean(32784,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取PT自动跟踪选项
     * <p>Method name: <b>getPTAutoTrack</b></p>
     */
    public static IPCCmdBean getPTAutoTrack() {
        // Shares code 9 with ptControl and setPTAutoTrack. Byte 0 picks the sub-operation: 0x0F
        // here, 0x0E in setPTAutoTrack, and 1–4, 12, 13 or 16 in ptControl.
        byte[] bytes = new byte[8];
        bytes[0] = 0x0F;
        bytes[1] = 0x00;
        return new IPCCmdBean(9,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取隐私面具
     * <p>Method name: <b>getPrivacyMask</b></p>
     *
     */
    public static IPCCmdBean getPrivacyMask(){
        // Ex_IOCTRLPrivateMask supplies the query payload. setPrivacyMask writes under code 227.
        byte[] bytes = Ex_IOCTRLPrivateMask.getByteToQueryStatus();
        return new IPCCmdBean(229,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取隐私模式
     * <p>Method name: <b>getPrivacyMode</b></p>
     *
     */
    public static IPCCmdBean getPrivacyMode(){
        // A 256-byte zeroed query under code 578. setPrivacyMode writes 256 bytes under code 576.
        byte[] bytes = new byte[256];
        return new IPCCmdBean(578,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取传感器检测列表
     * <p>Method name: <b>getSensorList</b></p>
     *
     */
    public static IPCCmdBean getSensorList(){
        // An 8-byte zeroed query under code 180.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(180,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取快照
     * <p>Method name: <b>getSnapShot</b></p>
     *
     */
    public static IPCCmdBean getSnapShot(int channel, long EVENT_TIME_STAMP){
        // The payload comes only from the timestamp through Ex_DayTime_t; the channel argument is
        // not written into it.
        byte[] bytes = Ex_DayTime_t.parseContent(EVENT_TIME_STAMP);
        return new IPCCmdBean(534,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取时间戳
     * <p>Method name: <b>getTimeStamp</b></p>
     */
    public static IPCCmdBean getTimeStamp() {
        // The query payload comes from Ex_IOCTRLTimestamp. setTimeStamp writes under code 112.
        byte[] bytes = Ex_IOCTRLTimestamp.getByteToQueryStatus();
        return new IPCCmdBean(114,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取设备当前时区
     * <p>Method name: <b>getTimeZone</b></p>
     */
    public static IPCCmdBean getTimeZone() {
        // An 8-byte zeroed query under code 56. setTimeZone writes 16 bytes under code 54.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(56,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取摄像机的视频设置
     * <p>Method name: <b>getVideoParams</b></p>
     */
    public static IPCCmdBean getVideoParams() {
        // An 8-byte zeroed query under code 25.
        byte[] bytes = new byte[8];
        return new IPCCmdBean(25,bytes,bytes.length,4,true);
    }

    /**
     * Description: 获取网络上可用的WiFi
     * <p>Method name: <b>getWifilist</b></p>
     * @param rescan ：是否重新扫描
     */
    public static IPCCmdBean getWifilist(boolean rescan){
        // Only byte 0 is set; the other seven bytes stay zero.
        byte[] bytes = new byte[8];
        int paramPos = 0;

        /**
         * 0: rescan
         * 1: cache
         */
        bytes[paramPos] = rescan ? (byte)0x00 :   (byte)0x01;
        return new IPCCmdBean(27,bytes,bytes.length,4,true);
    }

    /**
     * Description: 开启音频通道：
     * <p>Method name: <b>playAudio</b></p>
     * @param channel ：摄像机通道
     */
    public static IPCCmdBean playAudio(int channel){
        // Uses the three-argument Ex_IOCTRLAVStream constructor, as playVideo does. The stop and
        // intercom factories use the one-argument form.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel, 0, 0);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(3,bytes,bytes.length,4,true);
    }

    /**
     * Description: 控制历史视频回放
     * <p>Method name: <b>playBackControl</b></p>
     */
    public static IPCCmdBean playBackControl(int channel, int recordTYPE,long EVENT_TIME_STAMP) {
        // The channel is passed twice to Ex_IOCTRLPlayRecord, and the caller chooses the record
        // type. startDownload and stopDownload reuse code 7 with fixed types 0x10 and 0x13.
        byte[] bytes = Ex_IOCTRLPlayRecord.parseContent(channel, channel, recordTYPE, EVENT_TIME_STAMP);
        return new IPCCmdBean(7,bytes,bytes.length,4,true);
    }
    /**
     * Description: 开启视频流通道
     * <p>Method name: <b>playVideo</b></p>
     * @param channel ：摄像机通道
     */
    public static IPCCmdBean playVideo(int channel){
        //发送AVIoctrl请求建立视频连接的指令
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel, 0, 0);
        // Code 1 opens the video stream and stopVideo sends code 2 with a payload built the same
        // way.
        byte[] data = ioCtrl.getBytes();
        return new IPCCmdBean(1,data,data.length,4,true);
    }

    /**
     * Description: 遥控器控制
     * <p>Method name: <b>ptControl</b></p>
     * @param tYPE ：方向
     * @param degree ：角度
     */
    public static IPCCmdBean ptControl(String tYPE, int degree) throws JSWException {
        // control
        byte[] bytes = new byte[8];
        // The direction text is lowercased first, so "UP" and "up" both map to 1. A null tYPE
        // throws NullPointerException, and any unlisted word throws JSWException before a bean is
        // built.
        switch(tYPE.toLowerCase()){
            case "up":bytes[0] = 1;break;
            case "down":bytes[0] = 2;break;
            case "left":bytes[0] = 3;break;
            case "right":bytes[0] = 4;break;
            case "cal":bytes[0] = 16;break;
            case "goto_point":bytes[0] = 12;break;
            case "save_point":bytes[0] = 13;break;
            default:throw new JSWException();
        }
        // Only the low 8 bits of degree survive the cast: 30 stays 30, while 300 (0x12C) becomes
        // 44 (0x2C).
        bytes[1] = (byte)degree;
        return new IPCCmdBean(9,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置相机的亮度
     * <p>Method name: <b>setBrightness</b></p>
     * @param brightness ：亮度
     *
     */
    public static IPCCmdBean setBrightness(int brightness){
        // Byte 0 holds the channel (1), then the four bytes converted from the brightness value go
        // into bytes 1–4. Bytes 5–7 stay zero.
        final int CHANNEL_MAIN = 1;
        byte[] bytes = new byte[8];
        bytes[0] = CHANNEL_MAIN;
        byte[] brightnessValue = Packet.intToByteArray_Little(new Ex_IOCTRLGetVideoBrightnessResp()
                .getBrightnessArrayValue(brightness));
        // Exactly 4 bytes are copied, so Packet.intToByteArray_Little must return at least 4 bytes
        // or arraycopy throws.
        System.arraycopy(brightnessValue, 0, bytes, (0 + 1), 4);
        return new IPCCmdBean(130,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置Cloud服务器的信息
     * <p>Method name: <b>setCloudServiceInfo</b></p>
     *
     */
    public static IPCCmdBean setCloudServiceInfo(int available, int method, String address, String account,
                                                 String pw, String region) {
       // Ex_IOCTRLSetCloudServiceReq lays out all six fields, so the payload length follows that
       // helper.
       byte[] bytes = Ex_IOCTRLSetCloudServiceReq.toBytes(available,method,address,account,pw,region);
       return new IPCCmdBean(164,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置门铃提示音
     * <p>Method name: <b>setDoorbellChime</b></p>
     */
    public static IPCCmdBean setDoorbellChime(int chime, int volume) {
        // Bytes 3 and 4 are always set to 1. The chime value then decides whether byte 2 or byte 5
        // is written.
        byte[] bytes = new byte[8];
        final int VOL_MIN_LIMIT = 5, VOL_MAX_LIMIT = 15;
        int paramPos = 3;
        bytes[paramPos] = 0x01;
        bytes[(paramPos + 1)] = 0x01;
        switch(chime){
            case 1:
                bytes[2] = 0x01;
                break;
            case 2:
                // The volume is clamped to 5–15: 20 becomes 15, 2 becomes 5 and 10 stays 10.
                bytes[2] = (byte) Math.max(Math.min(volume, VOL_MAX_LIMIT), VOL_MIN_LIMIT);
                break;
            default :
                // Any chime other than 1 or 2 leaves byte 2 at 0 and sets byte 5 (paramPos + 2)
                // instead.
                bytes[(paramPos + 2)] = 0x01;
                break;
        }
        return new IPCCmdBean(194,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置摄像机的录制环境
     * <p>Method name: <b>setEnvironment</b></p>
     * @param frequency ：环境
     */
    public static IPCCmdBean setEnvironment(String frequency){
        byte[] bytes = new byte[8];

        // Byte 1 is always 4 for this command. Code 23 is shared with setVideoFlip (byte 1 = 2)
        // and setVideoQuality (byte 1 = 1).
        int paramPos = 1;
        final int ForceBYTE = paramPos + 3;
        // The match is case-sensitive: "50Hz" falls to the default and sends mode 2. A null
        // frequency throws NullPointerException.
        switch(frequency){
            case "50hz":
                bytes[paramPos] = 4;
                bytes[ForceBYTE] = 0x00;
                break;
            case "60hz":
                bytes[paramPos] = 4;
                bytes[ForceBYTE] = 0x01;
                break;
            default:
                bytes[paramPos] = 4;
                bytes[ForceBYTE] = 0x02;
                break;
        }
        return new IPCCmdBean(23,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置事件通知
     * <p>Method name: <b>setEventNotification</b></p>
     */
    public static IPCCmdBean setEventNotification(boolean enable){
        // Byte 0 carries the flag and byte 1 is always 1.
        byte[] bytes = new byte[8];
        int paramPos = 1;
        bytes[0] = enable ? (byte)0x01 : (byte)0x00 ;
        bytes[paramPos] = 0x01;
        return new IPCCmdBean(69,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置Firmware更新的URL
     * <p>Method name: <b>setFwUpgradeUrl</b></p>
     * @param url ：地址
     */
    public static IPCCmdBean setFwUpgradeUrl(String url){
        byte[] bytes = new byte[256];
        // The URL is encoded as UTF-8 and cut at 256 bytes; shorter URLs are zero-padded to 256.
        byte[] cmdTemp = url.getBytes(StandardCharsets.UTF_8);
        int maxSize = Math.min(256, cmdTemp.length);
        System.arraycopy(cmdTemp, 0, bytes, 0, maxSize);

       return new IPCCmdBean(38402,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置心跳信息的更新时间。
     * <p>Method name: <b>setHeartbeat</b></p>
     */
    public static IPCCmdBean setHeartbeat(boolean enable, int time) {
        byte[] bytes = new byte[256];
        int paramPos = 0;

        if (enable) {
            bytes[paramPos] = 0x01;
        } else {
            bytes[paramPos] = 0x00;
        }
        // The interval is clamped to 60–3600: 30 becomes 60, 5000 becomes 3600 and 120 stays 120.
        time = Math.min(Math.max(time, 60), 3600);
        byte[] tmp = Packet.intToByteArray_Little(time);
        // Only the first two bytes of the converted value go into bytes 4–5. That is enough, since
        // 3600 is 0x0E10 and fits in 16 bits.
        System.arraycopy(tmp, 0, bytes, (paramPos + 4), 2);

        return new IPCCmdBean(37892,bytes,bytes.length,4,true);
    }
    //region motion
    public static IPCCmdBean setMotionDetectionMode(byte type){
        byte[] bytes = new byte[8];
        byte MOTION_DETECTION_TYPE_BYTE = 4;

        int paramPos = 0;
        // The caller's type byte goes into byte 4; all other bytes stay zero.
        bytes[(paramPos + MOTION_DETECTION_TYPE_BYTE)] = type;
        return new IPCCmdBean(65,bytes,bytes.length,4,true);
    }
    /**
     * Description: 设置运动检测的区域
     * <p>Method name: <b>setMotionDetectionRegions</b></p>
     * @param motionRegion1 区域坐标
     */
    public static IPCCmdBean setMotionDetectionRegions(int[] motionRegion1, int[] roiSize) {
        // The ROI rectangle is filled first, then the RONI rectangle from roiSize, before the
        // combined bytes are read back.
        Ex_IOCTRLROI objectIOCtr = new Ex_IOCTRLROI();
        objectIOCtr.updateRoiRectangleCoordinate(motionRegion1);
        objectIOCtr.updateRoniRectangleCoordinate(roiSize);
        byte[] bytes = objectIOCtr.getBytes();
        return new IPCCmdBean(32778,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置Motion面罩
     * <p>Method name: <b>setMotionMask</b></p>
     */
    public static IPCCmdBean setMotionMask(int position, int value) {
        // Each call sets one mask position to one value on a fresh Ex_IOCTRLMotionMask, then sends
        // its bytes.
        Ex_IOCTRLMotionMask motionMaskBean = new Ex_IOCTRLMotionMask();
        motionMaskBean.setMask(position, value);
        byte[] bytes = motionMaskBean.getByte();
        return new IPCCmdBean(160,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置运动识别的灵敏度
     * <p>Method name: <b>setMotionSensitivity</b></p>
     * @param level1 敏感度等级
     * @param level2 敏感度等级
     */
    public static IPCCmdBean setMotionSensitivity(int level1, int level2) {
        // Both levels are clamped to 0–100 before the cast, so they always fit a signed byte: -5
        // becomes 0 and 150 becomes 100.
        byte[] bytes = new byte[2];
        bytes[0] = (byte) Math.min(Math.max(0, level1), 100);
        bytes[1] = (byte) Math.min(Math.max(0, level2), 100);
        return new IPCCmdBean(75,bytes,bytes.length,4,true);
    }
    //endregion

    /**
     * Description: 修改设备昵称类型1
     * <p>Method name: <b>setNicknameType1</b></p>
     *
     */
    public static IPCCmdBean setNicknameType1(String nickName){
        // The first argument is passed as an empty string; the nickname is the only
        // caller-supplied content.
        byte[] bytes = Ex_IOCTRLCustomNameFonts.getData("", nickName);
        return new IPCCmdBean(540,bytes,bytes.length,4,true);
    }

    /**
     * Description: 修改设备昵称类型2
     * <p>Method name: <b>setNicknameType2</b></p>
     * @param nickName ：昵称
     */
    public static IPCCmdBean setNicknameType2(String nickName){
        // Uses a different helper and code (81) from setNicknameType1 (540), also with an empty
        // first argument.
        byte[] bytes = new Ex_IOCTRLCustomName().getByteCustomName("", nickName);
        return new IPCCmdBean(81,bytes,bytes.length,4,true);
    }


    /**
     * Description: 设置AI选项
     * <p>Method name: <b>setObjectDetectionOptions</b></p>
     * @param human ：人
     * @param humanRec ：人提醒
     * @param humanThreshold ：人阈值
     * @param animal ：动物
     * @param animalRec ：动物提醒
     * @param animalThreshold ：动物阈值
     * @param car ：车
     * @param carRec ：车提醒
     * @param carThreshold ：车阈值
     * @param roi ：选择框
     */
    public static IPCCmdBean setObjectDetectionOptions(boolean human, boolean humanRec, int humanThreshold, boolean animal, boolean animalRec, int animalThreshold, boolean car, boolean carRec, int carThreshold, byte[] roi) {
        Ex_IOCTRLObjectDetection objectDetectionBean = new Ex_IOCTRLObjectDetection();
        // The ROI bytes are set first, then the person, pet and vehicle settings, each given as
        // threshold, enabled flag and reminder flag.
        objectDetectionBean.setData(roi);
        objectDetectionBean.setPerson(humanThreshold, human, humanRec);
        objectDetectionBean.setPet(animalThreshold,animal, animalRec);
        objectDetectionBean.setVehicle(carThreshold, car, carRec);
        byte[] bytes = objectDetectionBean.getData();
        return new IPCCmdBean(32782,bytes,bytes.length,4,true);
    }


    /**
     * Description: 设置PT自动跟踪的选项
     * <p>Method name: <b>setPTAutoTrack</b></p>
     */
    public static IPCCmdBean setPTAutoTrack(boolean enable) {
        byte[] bytes = new byte[8];
        // Sub-operation 0x0E under code 9, with byte 1 set to 1 to enable and 0 to disable.
        bytes[0] = 0x0E;
        bytes[1] = (byte) (enable == true ? 1 : 0);
        return new IPCCmdBean(9,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置隐私面具
     * <p>Method name: <b>setPrivacyMask</b></p>
     *
     */
    public static IPCCmdBean setPrivacyMask(byte[] mask){
        Ex_IOCTRLPrivateMask caiCloudRecord = new Ex_IOCTRLPrivateMask();
        //-- mask
        caiCloudRecord.setColor((byte)0,(byte)0,(byte)0);
        // The fill colour is fixed at (0,0,0) before the caller's mask is applied.
        caiCloudRecord.setMask(mask);
        byte[] bytes = caiCloudRecord.getBytes();
        return new IPCCmdBean(227,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置隐私模式
     * <p>Method name: <b>setPrivacyMode</b></p>
     *
     */
    public static IPCCmdBean setPrivacyMode(boolean closed){
        byte[] bytes = new byte[256];
        int paramPos = 0;

        // Only closed=true writes anything: byte 0 becomes 1. Otherwise all 256 bytes stay zero.
        if(closed){
            bytes[paramPos] = (byte)0x01;
        }
        return new IPCCmdBean(576,bytes,bytes.length,4,true);
    }

    /**
     * Description: 在TF卡中录制
     * <p>Method name: <b>setTFCardOverWrite</b></p>
     * @param overwrite ：读写
     */
    public static IPCCmdBean setTFCardOverWrite( int overwrite){
        byte[] bytes = new byte[4];
        // Only the low 8 bits of overwrite are kept: 1 stays 1 and 257 becomes 1.
        bytes[0] = (byte)overwrite;

        return new IPCCmdBean(64,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置时间戳
     * <p>Method name: <b>setTimeStamp</b></p>
     */
    public static IPCCmdBean setTimeStamp(boolean enable, int position, int boardColor, int fontColor, int osdFormatIndex) {
        // Ex_IOCTRLTimestamp lays out all five settings.
        Ex_IOCTRLTimestamp timestampBean = new Ex_IOCTRLTimestamp(enable, position, boardColor, fontColor, osdFormatIndex);
        byte[] bytes = timestampBean.getBytes();
       return new IPCCmdBean(112,bytes,bytes.length,4,true);
    }


    /**
     * Description: 设置设备的时区
     * <p>Method name: <b>setTimeZone</b></p>
     * @param timeZone ：时区
     */
    public static IPCCmdBean setTimeZone(String timeZone, boolean inDaylightTime) {
        byte[] bytes = new byte[16];
        // getBytes() uses the platform default charset. The zone text should be at most 14 bytes
        // to stay clear of the flag at index 14; more than 16 bytes makes arraycopy throw.
        byte[] stzraw = timeZone.getBytes();
        System.arraycopy(stzraw, 0, bytes, 0, stzraw.length);

        if (inDaylightTime) {
            // Byte 14 carries the daylight-time flag, 1 or 0.
            bytes[14] = 1;
        } else {
            bytes[14] = 0;
        }
        return new IPCCmdBean(54,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置视频翻转
     * <p>Method name: <b>setVideoFlip</b></p>
     * @param orientation ：翻转类型
     */
    public static IPCCmdBean setVideoFlip(String orientation){
        byte[] bytes = new byte[8];

        // Byte 1 = 2 marks this as the flip variant of code 23.
        bytes[1] = 2;
        // An unlisted orientation leaves byte 3 at 0, the same as "normal", and throws nothing. A
        // null orientation throws NullPointerException.
        switch (orientation){
            case "normal":
                bytes[3] = 0;
                break;
            case "flip":
                bytes[3] = 1;
                break;
            case "mirror":
                bytes[3] = 2;
                break;
            case "both":
                bytes[3] = 3;
                break;
        }
       return new IPCCmdBean(23,bytes,bytes.length,4,true);
    }

    /**
     * Description: 设置视频画质
     * <p>Method name: <b>setVideoQuality</b></p>
     */
    public static IPCCmdBean setVideoQuality(String quality) throws JSWException {
        byte[] bytes = new byte[8];
        int paramPos = 1;
        int qualityPos = paramPos + 1;
        // Byte 1 = 1 marks this as the quality variant of code 23; byte 2 carries the level.
        bytes[paramPos] = 1;


        // The comparison is case-insensitive, so "HIGH" sends 5. Unknown names throw JSWException.
        switch(quality.toLowerCase()){
            case "high-alcus":
                bytes[qualityPos] = 6;
                break;
            case "high":
                bytes[qualityPos] = 5;
                break;
            case "medium":
                bytes[qualityPos] = 4;
                break;
            case "low":
                bytes[qualityPos] = 2;
                break;
            default:
                throw new JSWException();
        }
        return new IPCCmdBean(23,bytes,bytes.length,4,true);
    }

    /**
     * Description: 通过AvIOCtrlSetWifiReq设置WiFI配置
     * <p>Method name: <b>setWifi</b></p>
     * @param ap ：WiFi热点
     * @param NET_pwd ：WiFi的密码
     */
    public static IPCCmdBean setWifi(Ex_SWifiAp ap, String NET_pwd) {
        // SSID, mode and encryption type come from the access point, and the password is encoded
        // with the platform default charset.
        byte[] bytes = Ex_IOCTRLSetWifiReq.toBytes(ap.ssid, ap.mode, ap.enctype, NET_pwd.getBytes());
        return new IPCCmdBean(29,bytes,bytes.length,4,true);
    }

    /**
     * Description: 通过AvIOCtrlSetWifiReq设置WiFI配置
     * <p>Method name: <b>setWifi</b></p>
     * @param ssid ：WiFi的ssid
     * @param ENCTY_PE ：加密类型
     * @param NET_pwd ：WiFi的密码
     */
    public static IPCCmdBean setWifi(String ssid,byte ENCTY_PE ,String NET_pwd){
        // The mode is fixed at 0, and the SSID and password use the platform default charset.
        byte[] bytes = Ex_IOCTRLSetWifiReq.toBytes(ssid.getBytes(), (byte) 0, ENCTY_PE, NET_pwd.getBytes());
        return new IPCCmdBean(29,bytes,bytes.length,4,true);
    }

    /**
     * Description: start download
     */
    public static IPCCmdBean startDownload(int channel, long EVENT_TIME_STAMP) {
        // Record type 0x10 under code 7. stopDownload sends 0x13 for the same channel and
        // timestamp.
        byte[] bytes = Ex_IOCTRLPlayRecord.parseContent(channel, channel, 0x10, EVENT_TIME_STAMP);
        return new IPCCmdBean(7,bytes,bytes.length,4,true);
    }

    /**
     * Description: 开始录音
     * @param channel ：摄像机通道
     */
    public static IPCCmdBean startIntercom(int channel) {
        // Code 19 starts the intercom; stopIntercom sends code 20 with a payload built the same
        // way.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(19,bytes,bytes.length,4,true);
    }

    /**
     * Description: 开始录像
     */
    public static IPCCmdBean startRecordVideo(int channel) {
        // Code 41 starts recording; stopRecordVideo sends code 42 with the same payload.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(41,bytes,bytes.length,4,true);
    }

    /**
     * Description: 停止音频
     * <p>Method name: <b>stopAudio</b></p>
     * @param channel ：摄像机通道
     */
    public static IPCCmdBean stopAudio(int channel){
        // Code 4 stops the audio channel that playAudio opened with code 3.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(4,bytes,bytes.length,4,true);
    }

    /**
     * Description: stop download
     */
    public static IPCCmdBean stopDownload(int channel, long EVENT_TIME_STAMP) {
        // Record type 0x13 under code 7, matching startDownload's 0x10.
        byte[] bytes = Ex_IOCTRLPlayRecord.parseContent(channel, channel, 0x13, EVENT_TIME_STAMP);
       return new IPCCmdBean(7,bytes,bytes.length,4,true);

    }

    /**
     * Description: 停止对讲
     * <p>Method name: <b>stopIntercom</b></p>
     */
    public static IPCCmdBean stopIntercom(int channel) {
        //发送AVIoctrl请求断开录音连接的指令
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        // Code 20 closes the intercom opened by startIntercom's code 19.
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(20,bytes,bytes.length,4,true);
    }

    /**
     * Description: 停止录像
     */
    public static IPCCmdBean stopRecordVideo(int channel) {
        // Code 42 pairs with startRecordVideo's 41.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(42,bytes,bytes.length,4,true);
    }

    /**
     * Description: 停止视频
     * <p>Method name: <b>stopVideo</b></p>
     * @param channel ：摄像机通道
     */
    public static IPCCmdBean stopVideo(int channel){
        // Code 2 stops the stream that playVideo opened with code 1.
        Ex_IOCTRLAVStream ioCtrl = new Ex_IOCTRLAVStream(channel);
        byte[] bytes = ioCtrl.getBytes();
        return new IPCCmdBean(2,bytes,bytes.length,4,true);

    }

    /**
     * Description: 摄像机OTA升级
     * <p>Method name: <b>systemOTAUpgrade</b></p>
     * @param busy ：小于0时为1，否则为2并写入该值
     */
    public static IPCCmdBean systemOTAUpgrade(int busy){
        byte[] bytes = new byte[8];
        int paramPos = 1;
        // Byte 0 = 0 keeps this apart from systemReboot, which sends byte 0 = 1 under the same
        // code 79.
        bytes[0] = 0x00;
        // A negative busy sends mode 1 with byte 2 = 0, for example -3 → (1, 0). Otherwise it
        // sends mode 2 with the value, for example 7 → (2, 7). Values above 255 lose their high
        // bits: 300 → 44.
        bytes[paramPos] = (byte) (busy < 0? 0x01:0x02);
        bytes[(paramPos + 1)] = (byte) Math.max(busy, 0);
        return new IPCCmdBean(79,bytes,bytes.length,4,true);
    }

    /**
     * Description: 重启摄像机
     * <p>Method name: <b>systemReboot</b></p>
     */
    public static IPCCmdBean systemReboot(){
        byte[] bytes = new byte[8];
        // Byte 0 = 1 selects the reboot variant of code 79; all other bytes stay zero.
        bytes[0] = 0x01;
        return new IPCCmdBean(79,bytes,bytes.length,4,true);
    }
}
