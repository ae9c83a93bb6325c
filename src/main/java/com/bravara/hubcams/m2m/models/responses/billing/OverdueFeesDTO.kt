/*
 * Wraps the count from the OverdueFees key, which may be null.
 */
package com.bravara.hubcams.m2m.models.responses.billing

import com.squareup.moshi.Json

data class OverdueFeesDTO (
    @Json(name = "OverdueFees") val overdueFees: Int?,
)
