/*
 * Serializable request body carrying an account UUID and country code under snake_case field
 * names.
 */
package com.galnolor.esiotkit.data.account.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CreateVirtualUser(
    @SerialName("account_uuid") val accountUuid: String,
    @SerialName("country_code") val countryCode: String
)
