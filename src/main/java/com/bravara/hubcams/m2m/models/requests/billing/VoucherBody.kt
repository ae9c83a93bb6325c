package com.bravara.hubcams.m2m.models.requests.billing

import com.squareup.moshi.Json

/**
 * Body request to Voucher number
 * [serialNumber] SerialNumber
 * [imei] IMEI
 * [number] The voucher number to activate
 * [type] payment option
 * */
 data class VoucherBody(
     @Json(name = "ActivationInstalmentRequired") val activationInstallmentRequired  : Boolean? = null,
     @Json(name = "IMEI")                   val imei                           : String?,
     @Json(name = "SerialNumber")           val serialNumber                   : String?,
     @Json(name = "Number")                 val number                         : String?,
     @Json(name = "Type")                   val type                           : Int?,
     @Json(name = "CalculateVoucherPrepaidMonths")   val calculateVoucherPrepaidMonths   : Boolean = true
)
