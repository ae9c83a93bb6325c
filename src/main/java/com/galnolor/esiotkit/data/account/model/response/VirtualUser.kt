/*
 * Serializable response pairing an account UUID with a second user id, read from snake_case
 * fields.
 */
package com.galnolor.esiotkit.data.account.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VirtualUser(
    @SerialName("account_uuid") val accountUuid: String,
    @SerialName("eufy_user_id") val eufyUserId: String
)
