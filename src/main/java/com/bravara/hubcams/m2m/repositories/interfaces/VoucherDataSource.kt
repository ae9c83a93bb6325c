package com.bravara.hubcams.m2m.repositories.interfaces

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.models.wrappers.billing.VoucherData

/**
 * Interface for finance repository
 *
 */
interface VoucherDataSource {
    /**
     * Get data about payment services
     */
    suspend fun getVoucherNumberInfo(
        deviceId: String,
        imei: String?,
        serialNumber: String?,
        number: String
    ): ResultWrapper<VoucherData>

    /**
     * Set status in use by number
     */
    suspend fun setVoucherNumberInUse(
        deviceId: String,
        imei: String?,
        serialNumber: String?,
        number: String,
        type: Int
    ): ResultWrapper<VoucherData>
}
