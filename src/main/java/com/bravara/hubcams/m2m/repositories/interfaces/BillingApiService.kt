/*
 * Retrofit declarations of three suspend POST calls to billing endpoints. Each sends its body
 * object and returns the deserialized response type. Voucher lookup and marking a voucher in use
 * share VoucherBody and VoucherResponse.
 */
package com.bravara.hubcams.m2m.repositories.interfaces

import com.bravara.hubcams.m2m.models.requests.billing.PrepaidServicesBody
import com.bravara.hubcams.m2m.models.requests.billing.VoucherBody
import com.bravara.hubcams.m2m.models.responses.billing.PrepaidServicesResponse
import com.bravara.hubcams.m2m.models.responses.billing.VoucherResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface BillingApiService {
    @POST("/m2m/CommonAdministrationService/api/v3/GetDevicePrepaymentsInfo")
    suspend fun getDevicePrepaymentsInfo(@Body body: PrepaidServicesBody) : PrepaidServicesResponse

    @POST("/m2m/CommonAdministrationService/api/v3/getvouchernumberinfo")
    suspend fun getVoucherNumberInfo(@Body body: VoucherBody) : VoucherResponse

    /**
     * This returns the same VoucherResponse shape as the lookup, so VoucherData can wrap either
     * reply.
     */
    @POST("/m2m/CommonAdministrationService/api/v3/setvouchernumberinuse")
    suspend fun setVoucherNumberInUse(@Body body: VoucherBody) : VoucherResponse
}
