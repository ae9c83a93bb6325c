/*
 * Adds a release state and one DeviceServiceStatusDto per DevicePrepaymentsInfo entry to
 * BaseResponse's error fields.
 */
package com.bravara.hubcams.m2m.models.responses.billing

import com.bravara.hubcams.m2m.models.responses.BaseResponse
import com.squareup.moshi.Json

/**
 * Data class equality and toString ignore the inherited error fields.
 */
data class PrepaidServicesResponse (
    @Json(name = "ReleaseState") val releaseState: Int?,
    @Json(name = "DevicePrepaymentsInfo") val serviceStatusDtos: List<DeviceServiceStatusDto>
) : BaseResponse()
