@file:JvmName("BindRequestKt")

package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

/**
 * Unbind (0x24) and bind-success (0x30) requests are built by giving SimpleRequest only a command
 * code.
 */
fun getUnbindRequest(): BaseBleRequest = SimpleRequest(0x24)

fun getBindSuccessRequest():BaseBleRequest = SimpleRequest(0x30)
