/*
 * Declares the device API. Devices are added by QR code in one call, or by Bluetooth in two steps:
 * fetch the Wi-Fi list, then send the chosen network's password. An in-progress add can be
 * stopped. Devices are read either as a cancellable live feed pushed to a handler, or as one-off
 * lookups by filter or serial.
 */
package com.galnolor.esiotkit.core.device

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.device.add_device.AddByBleStatus
import com.galnolor.esiotkit.core.device.add_device.SetWifiPasswordStatus
import com.galnolor.esiotkit.core.entities.add_device.WifiInfo
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler
import com.galnolor.esiotkit.core.job.ESIotCancellable

/**
 * Callers must call getWifiListByBle before startAddDeviceByBLE, since the password step continues
 * the transaction the scan step created.
 */
interface ESIotDeviceManager {

    /**
     * 通过二维码的方式开始添加设备
     */
    fun startAddDeviceByQRCode(
        pnOrSn: String,
        ssid: String,
        password: String,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ): String


    /**
     * 开始扫描周围的 Wifi
     *
     * @param qrCode 二维码
     * @param onGetWifiList 获取到Wifi列表
     * @param onStatusChanged 状态更新
     */
    @Throws(IllegalArgumentException::class)
    fun getWifiListByBle(
        qrCode: String,
        onGetWifiList: (List<WifiInfo>) -> Unit,
        onStatusChanged: (AddByBleStatus) -> Unit
    )

    /**
     * 设置Wifi 密码
     */
    fun startAddDeviceByBLE(
        wifiInfo: WifiInfo,
        password: String,
        onSuccess: () -> Unit,
        onStatusChanged: (SetWifiPasswordStatus) -> Unit
    )

    /**
     * 停止添加设备
     */
    fun stopAddDevice()

    /**
     * 监听设备列表的变化
     */
    fun fetchDeviceListBy(filter: ESIotDeviceFilter, handler: ESIotDeviceHandler): ESIotCancellable


    /**
     * 一次性获取设备列表
     */
    fun getDevicesBy(filter: ESIotDeviceFilter): List<ESIotDevice>


    /**
     * 获取指定Sn的设备
     *
     * @param sn 设备Sn
     */

    fun getDeviceBy(sn: String): ESIotDevice?
}
