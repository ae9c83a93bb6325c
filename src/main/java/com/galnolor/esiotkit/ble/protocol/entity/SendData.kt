/*
 * Pairs the outgoing frames, one ByteArray each, with the deferred registered for the reply.
 */
package com.galnolor.esiotkit.ble.protocol.entity

import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponse

import kotlinx.coroutines.CompletableDeferred

data class SendData(
    val data: List<ByteArray>,
    val deferred: CompletableDeferred<BleResponse<BaseBleData>>
)
