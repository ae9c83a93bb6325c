/*
 * Serializable response envelope holding a status code, message, optional mutable data string,
 * signature (empty by default) and optional trace id.
 */
package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable

@Serializable
data class RawEncryptResponse(
    val code: Int, val msg: String,
    var data: String? = null,
    val signature: String = "",
    val trace_id: String? = null
){
    companion object {
    }
}
