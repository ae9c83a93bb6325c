/*
 * Turns prepayment on only for CONNECT_PLUS_PRO_SC devices, and only while the
 * show_prepaid_services remote config flag is true. The id check resolves the device type first,
 * then delegates to the type check.
 */
package com.bravara.prepayment.enabled

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telvilix.enums.DeviceType

class PrepaymentEnabledCheckerImpl : PrepaymentEnabledChecker {
    override fun isEnabledForType(deviceType: DeviceType): Boolean =
        (deviceType == DeviceType.CONNECT_PLUS_PRO_SC && FirebaseRemoteConfig.getInstance().getBoolean("show_prepaid_services"))

    override fun isEnabledForDevice(deviceId: String): Boolean {
        val deviceType = DeviceType.determineDeviceType(deviceId)

        return isEnabledForType(deviceType)
    }

    companion object {
        /**
         * A single lazily created instance, exposed as the interface type.
         */
        @JvmStatic
        val shared: PrepaymentEnabledChecker by lazy { PrepaymentEnabledCheckerImpl() }
    }
}
