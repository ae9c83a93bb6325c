package com.bravara.hubcams.m2m.models.requests.billing

import com.squareup.moshi.Json

/**
 * body request to get devices prepaid Services
 * [serialNumber] SerialNumber
 * [imei] IMEI
*/
 data class PrepaidServicesBody(
     @Json(name = "IMEI") val imei       : String?,
     @Json(name = "SerialNumber") val serialNumber  : String?,
     )
