/*
 * Contract for deciding whether prepaid services apply, either by device type or by device id.
 */
package com.bravara.prepayment.enabled

import com.telvilix.enums.DeviceType

interface PrepaymentEnabledChecker {
    fun isEnabledForType(deviceType: DeviceType): Boolean

    fun isEnabledForDevice(deviceId: String): Boolean
}
