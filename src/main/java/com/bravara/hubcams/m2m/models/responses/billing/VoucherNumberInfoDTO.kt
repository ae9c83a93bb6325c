/*
 * Reports a voucher's type, number, activation and usage flags, and prepaid month counts, read
 * from the annotated JSON keys.
 */
package com.bravara.hubcams.m2m.models.responses.billing

import com.squareup.moshi.Json

/**
 * All fields are nullable, so callers must handle absent or null values.
 */
data class VoucherNumberInfoDTO (
    @Json(name = "Type") val  type  : Int?,
    @Json(name = "Number") val  number  : String?,
    @Json(name = "VoucherPrepaidMonths") val  voucherPrepaidMonths  : Int?,
    @Json(name = "Activated") val  activated  : Boolean?,
    @Json(name = "Inuse") val  inUse   : Boolean?,
    @Json(name = "Description") val  description : String?,
    @Json(name = "RemainPrepaidMonths") val  remainPrepaidMonths : Int?,
    @Json(name = "ServiceEnabled") val  serviceEnabled : Boolean?
)
