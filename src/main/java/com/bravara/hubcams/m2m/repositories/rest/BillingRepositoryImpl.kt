/*
 * Implements BillingRepository by building request bodies, calling the Retrofit billing service
 * and wrapping the replies in the billing data classes. Each call runs through Network.safeApiCall
 * on the injected dispatcher, which defaults to IO, and returns a ResultWrapper. The deviceId is
 * never put in a request body; it is only stamped into the wrapped models.
 */
package com.bravara.hubcams.m2m.repositories.rest

import com.bravara.hubcams.m2m.M2MService
import com.bravara.hubcams.m2m.Network
import com.bravara.hubcams.m2m.models.requests.billing.PrepaidServicesBody
import com.bravara.hubcams.m2m.models.requests.billing.VoucherBody
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.models.wrappers.billing.PrepaidServicesData
import com.bravara.hubcams.m2m.models.wrappers.billing.VoucherData
import com.bravara.hubcams.m2m.repositories.interfaces.BillingApiService
import com.bravara.hubcams.m2m.repositories.interfaces.BillingRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class BillingRepositoryImpl(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BillingRepository {

    /**
     * The getter asks M2MService for the service on every access instead of keeping one.
     */
    internal val service: BillingApiService
        get() = M2MService.getBillingApiService()

    override suspend fun getVoucherNumberInfo(
        deviceId: String,
        imei: String?,
        serialNumber: String?,
        number: String
    ): ResultWrapper<VoucherData> {
        // Lookups always send type 0, while setVoucherNumberInUse forwards the caller's type.
        val voucherBody = VoucherBody(imei = imei, serialNumber = serialNumber, number = number, type = 0)

        return Network.safeApiCall(dispatcher) {
            // The service call sits inside the block, so it runs on the given dispatcher.
            VoucherData(deviceId, service.getVoucherNumberInfo(voucherBody))
        }
    }

    override suspend fun setVoucherNumberInUse(
        deviceId: String,
        imei: String?,
        serialNumber: String?,
        number: String,
        type: Int
    ): ResultWrapper<VoucherData> {
        val voucherBody = VoucherBody(imei = imei, serialNumber = serialNumber, number = number, type = type)

        return Network.safeApiCall(dispatcher) {
            VoucherData(deviceId, service.setVoucherNumberInUse(voucherBody))
        }
    }

    override suspend fun getDevicePrepaidServicesStatus(
        deviceId: String,
        imei: String?,
        serialNumber: String?
    ): ResultWrapper<PrepaidServicesData> {
        // Prepayment info is requested by IMEI and serial number only, and either of them may be
        // null.
        val prepaidServicesBody = PrepaidServicesBody(imei = imei, serialNumber = serialNumber)

        return Network.safeApiCall(dispatcher) {
            PrepaidServicesData(deviceId, service.getDevicePrepaymentsInfo(prepaidServicesBody))
        }
    }

}
