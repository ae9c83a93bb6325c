/*
 * Lists the failure states that a BLE device-adding flow can report.
 */
package com.galnolor.esiotkit.core.device.add_device

enum class AddByBleStatus {
    DeviceNotFoundFromBle,
    DeviceNotFoundFromNetwork,
    ConnectTimeout,
    GetWifiTimeout,
    NetworkError,
    Disconnected,
}
