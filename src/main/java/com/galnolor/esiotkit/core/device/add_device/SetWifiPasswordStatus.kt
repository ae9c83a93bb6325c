/*
 * Lists the failure states that setting a device's Wi-Fi password can report.
 */
package com.galnolor.esiotkit.core.device.add_device

enum class SetWifiPasswordStatus {
    Error,
    NetworkError,
    BindFailed,
}
