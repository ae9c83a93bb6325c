/*
 * Declares per-device lookup and replacement of prepaid services, and the URIs that address them.
 */
package com.bravara.prepayment.screens.prepaidservices.data

import android.net.Uri
import com.bravara.prepayment.models.PrepaidService

/**
 * a dao for reading/writing prepaidServices to content provider
 */
@Suppress("keyword", "SpellCheckingInspection")
interface PrepaidServiceDao {
    fun get(deviceId: String, serviceType: PrepaidService.Type): PrepaidService?
    fun get(deviceId: String): List<PrepaidService>
    /**
     * Replaces the stored set of services for deviceId with the given list.
     */
    fun put(prepaidServices: List<PrepaidService>, deviceId: String): Boolean
    /**
     * By default the URI covers all service types of the device and has notify set.
     */
    fun uri(deviceId: String, serviceType: PrepaidService.Type? = null, notify: Boolean = true): Uri
}
