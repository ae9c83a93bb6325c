/*
 * Declares three ways to get a device's prepaid services: as a flow to observe, as a suspend load,
 * or as a CompletableFuture.
 */
package com.bravara.prepayment.repository

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.models.PrepaidService
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.flow.Flow

interface PrepaidServicesRepository {
    // Fetch data
    fun prepaidServicesFlow(deviceId: String, resolver: ContentResolver): Flow<List<PrepaidService>>
    suspend fun loadPrepaidServices(deviceId: String): ResultWrapper<List<PrepaidService>>

    /**
     * Unlike the suspend loader, the device id may be null here; the implementation then falls
     * back to the current device.
     */
    fun loadPrepaidServices4j(deviceId: String?): CompletableFuture<ResultWrapper<List<PrepaidService>>>
}
