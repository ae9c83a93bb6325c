package com.galnolor.esiotkit.ble.protocol.processor

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse

/**
 * 蓝牙结果回调接口
 * 用于处理异步的BLE设备响应结果
 */
interface BleResultCallback {
    /**
     * 当收到BLE设备的响应数据时触发
     *
     * @param bleResponse 解析后的BLE响应对象，包含设备返回的数据
     */
    fun onResult(bleResponse: BleResponse<BaseBleData>)
}
