/*
 * Wraps an enabled flag and the dsk_keys list, which default to off and empty when absent.
 */
package com.galnolor.esiotkit.support.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DskKeys(
    val enabled: Boolean = false,
    @SerialName("dsk_keys")
    val dskKeys: List<DskKey> = emptyList(),
)
