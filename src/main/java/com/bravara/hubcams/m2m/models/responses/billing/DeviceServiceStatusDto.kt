/*
 * Describes one device service's prepayment state, with each field read from the JSON key named in
 * its annotation.
 */
package com.bravara.hubcams.m2m.models.responses.billing

import com.squareup.moshi.Json

/**
 * Only prepaidMonths is nullable; every other field has a non-null Kotlin type.
 */
data class DeviceServiceStatusDto (
    @Json(name = "Status") val  status  : Int,
    @Json(name = "PrepayMonths") val  prepaidMonths  : Int?,
    @Json(name = "Prepayment") val  prepaid   : Boolean,
    @Json(name = "PrepaymentExpirationDate") val  prepaymentExpirationDate  : Long,
    @Json(name = "PrepaymentNotifyDays") val  prepaymentNotifyDays  : Int,
    @Json(name = "Supported") val  supported  : Boolean,
    @Json(name = "Type") val  type  : Int
)
