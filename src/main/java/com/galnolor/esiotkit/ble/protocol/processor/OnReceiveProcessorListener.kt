package com.galnolor.esiotkit.ble.protocol.processor

/**
 * 接收处理器监听接口
 * 用于处理BLE设备应答数据的接收和错误处理
 */
interface OnReceiveProcessorListener {
    /**
     * 当接收到完整的命令响应数据时触发
     *
     * @param payload 完整的响应数据字节数组
     * @param commandCode 命令码
     * @param responseCode 响应码
     * @param sn 设备序列号
     * @param versionCode 版本码
     * @param encrypt 数据是否加密
     * @param functionType 功能类型
     */
    fun complete(
        payload: ByteArray,
        commandCode: Int,
        responseCode: Int,
        sn: String,
        versionCode: Byte,
        encrypt: Boolean,
        functionType: Byte
    )

    /**
     * 当接收数据过程中发生错误时触发
     *
     * @param commandCode 命令码
     * @param errorCode 错误码
     * @param sn 设备序列号
     * @param functionType 功能类型
     */
    fun error(
        commandCode: Int,
        errorCode: Int,
        sn: String,
        functionType: Byte,
    )
}
