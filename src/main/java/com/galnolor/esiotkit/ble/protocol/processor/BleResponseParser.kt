/*
 * Turns a decoded BLE reply into a typed BleResponse. parse reads the status byte and picks an
 * empty data object by function type and command code, using one of two lookup tables. It wraps
 * that object in a BleResponse, then lets the object fill itself from the payload. The two private
 * lookups only choose a class and read no bytes, so all decoding is left to each object's own
 * parse method. Unknown commands get a shared placeholder, and unknown function types get no data
 * object at all.
 */
package com.galnolor.esiotkit.ble.protocol.processor

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.constant.BleFunctionType
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.EmptyBleBaseData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleCapacityData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleConnectData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleVerifyIdentifyData
import com.galnolor.esiotkit.ble.protocol.entity.receive.DeviceInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkAssistRatioInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkBatterInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkBatterNotifyInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkBikeSettingInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkBikeStatusInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkBodyInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkCyclingInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkDashboardInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkFirmwareInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkKeyInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkLightInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkMovementNotifyInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkMovementStatus
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkPasswordInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkSnInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkSoundInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkVersionInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkWifiOtaResult
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkWorkModeInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.EbkWrongMessageInfo
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaOperationData
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaSendResponseData
import com.galnolor.esiotkit.ble.protocol.entity.receive.OtaStatusData
import com.galnolor.esiotkit.ble.utils.byteToInt

/**
 * Holds no fields, so each call depends only on its arguments and needs no setup or call order.
 */
object BleResponseParser {



    /**
     * 解析BLE设备的响应数据
     *
     * @param functionType 功能类型，标识消息所属的功能模块
     * @param cmdCode 命令码，标识具体的操作命令
     * @param payload 响应数据的字节数组
     * @param responseCode 默认响应码，payload 为空时使用
     * @param sn 设备序列号
     * @param versionCode 版本码，标识协议版本
     * @param encrypt 数据是否加密
     * @return 返回解析后的BleResponse对象，包含响应码和对应的数据对象
     */
    fun parse(
        functionType: Byte,
        cmdCode: Int,
        payload: ByteArray,
        responseCode: Int,
        sn: String,
        versionCode: Byte,
        encrypt: Boolean
    ): BleResponse<BaseBleData> {
        // 初始化响应码
        var code = responseCode
        // 初始化响应数据对象
        var bleData: BaseBleData? = null

        // 解析数据内容
        if (payload.isNotEmpty()) {
            // 获取响应码
            code = payload[0].byteToInt()
            // 根据功能类型获取对应的数据对象
            if (functionType == BleFunctionType.COMMON) {
                // A data object is chosen only for a non-empty payload, and its first byte
                // replaces the caller's responseCode. For example, payload [0x00, 0x12] takes its
                // code from 0x00. An empty payload keeps responseCode and leaves the data null.
                bleData = getCommonResultData(cmdCode)
            } else if (functionType == BleFunctionType.IOT_APP_DEVICE) {
                // A function type that is neither COMMON nor IOT_APP_DEVICE leaves bleData null,
                // so the response carries only the code byte.
                bleData = getIotResultData(cmdCode)
            }
        }

        // 创建BleResponse对象
        val bleResponse = BleResponse<BaseBleData>(
            code,
            sn,
            functionType,
            cmdCode,
            bleData
        )

        // 如果数据长度大于1且数据对象不为空，则解析数据内容
        if (payload.size > 1 && bleData != null) {
            // The whole payload is passed, status byte at index 0 included, not a slice starting
            // at index 1. This runs after the BleResponse is built, on the same object handed to
            // it. A one-byte payload such as [0x05] yields code 5 and an object whose parse is
            // never called.
            bleData.parse(payload)
        }

        // 返回解析后的结果
        return bleResponse
    }

    /**
     * 获取通用命令结果数据对象
     *
     * @param cmd 命令码，标识具体的操作命令
     * @return 返回对应命令码的通用结果数据对象
     */
    private fun getCommonResultData(cmd: Int): BaseBleData {
        // Maps link and common-business command codes to a fresh result object per reply.
        // CAPACITY_NEGOTIATION and SET_CAPACITY share the BleCapacityData type.
        val bleData: BaseBleData
        when (cmd) {
            BleCommandCode.Link.CONNECT -> bleData = BleConnectData()  // 连接
            BleCommandCode.Link.CAPACITY_NEGOTIATION, BleCommandCode.Link.SET_CAPACITY ->
                bleData = BleCapacityData()  // 设备能力
            BleCommandCode.CommonBusiness.GET_DEVICE_INFO -> bleData = DeviceInfo()  // 设备信息
            BleCommandCode.CommonBusiness.VERIFY_IDENTIFY ->
                bleData = BleVerifyIdentifyData()  // 验证身份标识
            BleCommandCode.CommonBusiness.OTA_DATA_SENDING -> bleData = OtaSendResponseData()  // OTA发送响应
            BleCommandCode.CommonBusiness.GET_OTA_STATUS -> bleData = OtaStatusData()  // OTA状态
            BleCommandCode.CommonBusiness.OTA_OPERATION -> bleData = OtaOperationData()  // OTA操作
            else -> bleData = EmptyBleBaseData  // 默认返回空数据对象
        }
        // An unmatched command yields EmptyBleBaseData, which is referenced rather than
        // constructed, so every unknown command gets the same value. parse still calls its parse
        // method when the payload is longer than one byte.
        return bleData
    }

    /**
     * 获取IoT命令结果数据对象
     *
     * @param cmd 命令码，标识具体的操作命令
     * @return 返回对应命令码的IoT结果数据对象
     */
    private fun getIotResultData(cmd: Int): BaseBleData {
        // Lookup for IOT_APP_DEVICE commands. Most GET and NOTIFY pairs share one type; for
        // example, GET_LIGHT_INFO and NOTIFY_LIGHT_INFO both yield EbkLightInfo. Movement status
        // and battery info use separate types for the query reply and the notification.
        val bleData: BaseBleData
        when (cmd) {
            BleCommandCode.EBK.GET_MOVEMENT_STATUS -> bleData = EbkMovementStatus()  // EBK移动状态
            BleCommandCode.EBK.NOTIFY_MOVEMENT_STATUS ->
                bleData = EbkMovementNotifyInfo()  // EBK移动事件通知
            BleCommandCode.EBK.GET_WORK_MODE, BleCommandCode.EBK.NOTIFY_WORK_MODE ->
                bleData = EbkWorkModeInfo()  // EBK工作模式
            BleCommandCode.EBK.GET_BATTERY_INFO -> bleData = EbkBatterInfo()  // EBK电池信息
            BleCommandCode.EBK.NOTIFY_BATTERY_INFO -> bleData = EbkBatterNotifyInfo()  // EBK电池通知
            BleCommandCode.EBK.GET_LIGHT_INFO, BleCommandCode.EBK.NOTIFY_LIGHT_INFO ->
                bleData = EbkLightInfo()  // EBK灯光
            BleCommandCode.EBK.GET_SOUND_INFO, BleCommandCode.EBK.NOTIFY_SOUND_INFO ->
                bleData = EbkSoundInfo()  // EBK声音
            BleCommandCode.EBK.GET_BODY_INFO, BleCommandCode.EBK.NOTIFY_BODY_INFO ->
                bleData = EbkBodyInfo()  // EBK身体信息
            BleCommandCode.EBK.GET_DASHBOARD_INFO -> bleData = EbkDashboardInfo()  // EBK仪表盘
            BleCommandCode.EBK.GET_VERSION_INFO -> bleData = EbkVersionInfo()  // EBK版本信息
            BleCommandCode.EBK.GET_SERIAL_NUMBER -> bleData = EbkSnInfo()  // EBK序列号
            BleCommandCode.EBK.GET_PASSWORD -> bleData = EbkPasswordInfo()  // EBK密码信息
            BleCommandCode.EBK.GET_BIKE_SETTING -> bleData = EbkBikeSettingInfo()  // EBK自行车设置
            BleCommandCode.EBK.GET_CYCLING_INFO, BleCommandCode.EBK.NOTIFY_CYCLING_INFO ->
                bleData = EbkCyclingInfo()  // EBK骑行信息
            BleCommandCode.EBK.GET_ASSIST_RATIO -> bleData = EbkAssistRatioInfo()  // EBK辅助比例
            BleCommandCode.EBK.NOTIFY_WRONG_MESSAGE -> bleData = EbkWrongMessageInfo()  // EBK错误消息
            BleCommandCode.EBK.NOTIFY_KEY_EVENT ->
                bleData = EbkKeyInfo()  // EBK按键信息
            BleCommandCode.EBK.GET_BIKE_STATUS, BleCommandCode.EBK.NOTIFY_BIKE_STATUS ->
                bleData = EbkBikeStatusInfo()  // EBK自行车状态
            BleCommandCode.EBK.GET_FIRMWARE_VERSION -> {
                bleData = EbkFirmwareInfo()
            }  // EBK固件信息
            BleCommandCode.EBK.GET_WIFI_OTA_RESULT -> bleData = EbkWifiOtaResult()  //WiFi OTA结果

            else -> bleData = EmptyBleBaseData  // 默认返回空数据对象
        }
        // As in the common lookup, an unmatched code falls back to the placeholder. A new EBK
        // command needs a branch here, or its payload is never decoded into a typed object.
        return bleData
    }
}
