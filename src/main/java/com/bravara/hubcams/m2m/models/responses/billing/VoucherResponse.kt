/*
 * Moshi maps the JSON keys "VoucherNumberInfo" and "ResponseBody" to voucher details and overdue
 * fees, both nullable, on top of the success and error fields inherited from BaseResponse.
 */
package com.bravara.hubcams.m2m.models.responses.billing

import com.bravara.hubcams.m2m.models.responses.BaseResponse
import com.squareup.moshi.Json

data class VoucherResponse(@Json(name = "VoucherNumberInfo") val voucherNumberInfo: VoucherNumberInfoDTO?, @Json(name = "ResponseBody") val overdueFeesDTO: OverdueFeesDTO?) : BaseResponse()
