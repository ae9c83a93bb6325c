package com.bravara.hubcams.m2m.repositories.interfaces

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.models.wrappers.billing.PrepaidServicesData

/**
 * Interface for finance repository
 *
 */
interface PrepaidServicesDataSource {
    /**
     * Get prepaid info
     */
    suspend fun getDevicePrepaidServicesStatus(
        deviceId: String,
        imei: String?,
        serialNumber: String?
    ): ResultWrapper<PrepaidServicesData>
}
