/*
 * Top-level factories for the unbind and bind-success commands. Each passes only a command code to
 * SimpleRequest. JvmName fixes the class name Java callers see.
 */
@file:JvmName("BindRequestKt")

package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

fun getUnbindRequest(): BaseBleRequest = SimpleRequest(BleCommandCode.CommonBusiness.UNBIND)

fun getBindSuccessRequest():BaseBleRequest = SimpleRequest(BleCommandCode.CommonBusiness.BIND_SUCCESS)
