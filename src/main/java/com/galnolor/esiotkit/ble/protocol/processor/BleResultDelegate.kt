package com.galnolor.esiotkit.ble.protocol.processor

/**
 * 蓝牙结果代理类，用于管理设备MAC地址与回调函数之间的映射关系
 * 通过MAC地址可以找到对应的回调处理器来处理BLE设备的响应数据
 */
object BleResultDelegate {
    private val map = hashMapOf<String, BleResultCallback>()

    /**
     * 添加设备MAC地址与回调函数的映射关系
     *
     * @param mac 设备MAC地址
     * @param callback 对应的回调处理器
     */
    fun addDelegate(mac: String, callback: BleResultCallback) {
        // Only one callback is kept per MAC, so registering again for the same MAC replaces the
        // earlier callback.
        map[mac] = callback
    }

    /**
     * 根据MAC地址获取对应的回调函数
     *
     * @param mac 设备MAC地址
     * @return 对应的回调处理器，如果没有找到则返回null
     */
    fun getDelegate(mac: String): BleResultCallback? {
        return map[mac]
    }
}
