/*
 * Serializable response envelope whose defaulted fields let decoding succeed when keys are
 * missing.
 */
package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable

@Serializable
data class InternalResponse(
    var code: Int = 0,
    var msg: String = "",
    var data: String? = null,
    var signature: String = ""
) {
    /**
     * These two body properties are ignored by equals, copy and toString.
     */
    var statue: Int = 200
    var description: String = "SUCCESS"
}
