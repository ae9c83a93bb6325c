/*
 * Holds two required strings; decoding fails if either key is absent.
 */
package com.galnolor.esiotkit.data.device.model.response

import kotlinx.serialization.Serializable

@Serializable
data class Description(
    val ln: String,
    val note: String
)
