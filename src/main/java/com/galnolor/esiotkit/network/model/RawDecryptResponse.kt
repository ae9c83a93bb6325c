/*
 * Serializable response that keeps data as an untyped JsonElement tree.
 */
package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class RawDecryptResponse(
    val code: Int,
    val msg: String,
    var data: JsonElement? = null,
    val signature: String = "",
    val trace_id: String? = null
)
