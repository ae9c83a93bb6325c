/*
 * Value holding command, device, channel and transaction fields, compared across all seven fields.
 */
package com.galnolor.esiotkit.p2p.client

internal data class DeferredKey(
    val cmd: Int,
    val subCmd: Int,
    val deviceSN: String,
    val channel: Int,
    val transaction: String,
    val payloadCmd: Int,
    val checkResultSn: Boolean
)
