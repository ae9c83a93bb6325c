/*
 * Gives read-only views of cached device params by numeric type: battery, hub and device upgrade
 * flags, charging state and IP address. Each value is looked up again on every read.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue

class DeviceParamsService : ESIotService() {
    override val identifier: String = "device_params"

    val batteryValue: String?
        get() = device.getParamValue(1101)

    val isHubUpgrade: Boolean
        get() {
            return device.getParamValue(1133)?.toInt() == 1
        }

    val isDevUpgrade: Boolean
        get() {
            return device.getParamValue(1134)?.toInt() == 1
        }

    val isCharging: Boolean
        get(){
            // A missing 2111 gives null, which is neither 0 nor 2, so it counts as charging.
            return device.getParamValue(2111)?.toInt() != 0 && device.getParamValue(2111)?.toInt() != 2
        }

    val ipAddress: String?
        get() {
            // A missing or empty 1176 falls back to device.ipAddress.
            return if (device.getParamValue(1176)?.length ?: 0 > 0)
                {
                    device.getParamValue(1176)
                } else {
                    device.ipAddress
                }
        }
}
