/*
 * Checks that prepaid services need both the "show_prepaid_services" remote config default and the
 * right device type. Only CONNECT_PLUS_PRO_SC with the setting on passes. One checker is created
 * before the setting changes, so the test also requires the checker to read the setting on each
 * call.
 */
package com.bravara.prepayment.enabled

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.telvilix.enums.DeviceType
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PrepaymentEnabledCheckerImplTest {
    private fun showPrepaidServices(on: Boolean) {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("show_prepaid_services" to on))
    }

    /**
     * Resets the shared default so later tests start with it off.
     */
    @After
    fun settingOff() = showPrepaidServices(false)

    @Test
    fun onlyTheProScPanelWithTheSettingOnHasPrepaidServices() {
        val checker = PrepaymentEnabledCheckerImpl()
        showPrepaidServices(false)
        assertFalse(checker.isEnabledForType(DeviceType.CONNECT_PLUS_PRO_SC))
        showPrepaidServices(true)
        assertTrue(checker.isEnabledForType(DeviceType.CONNECT_PLUS_PRO_SC))
        assertFalse(checker.isEnabledForType(DeviceType.CONNECT_PLUS_PRO))
    }
}
