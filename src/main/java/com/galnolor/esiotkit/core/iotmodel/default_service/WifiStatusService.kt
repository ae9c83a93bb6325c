/*
 * Reads the device's Wi-Fi name and signal strength for the wifi_status service.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue

class WifiStatusService: ESIotService() {

    override val identifier = "wifi_status"

    fun getWifiName(): String?{
        return device.wifiSsid
    }

    fun getWifiStrength(): Int {
        // A missing parameter gives 0, and non-numeric text makes toInt throw
        // NumberFormatException.
        return (device.getParamValue(1032) ?: "0").toInt()
    }

}
