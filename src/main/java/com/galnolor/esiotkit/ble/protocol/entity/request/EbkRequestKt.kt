/*
 * Top-level factories, one per information read. Each returns a new EbkGetInfoRequest for its own
 * command code, so all of them send the same four-0xFF payload and differ only in that code.
 * JvmName sets the class name Java callers use.
 */
@file:JvmName("EbkRequestKt")

package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode

fun getEbkGetLightRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_LIGHT_INFO)

fun getEbkGetVersionRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_VERSION_INFO)

fun getEbkGetSoundRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_SOUND_INFO)

fun getEbkGetBatteryRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_BATTERY_INFO)

fun getEbkGetBodyRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_BODY_INFO)

fun getEbkGetCyclingRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_CYCLING_INFO)

fun getEbkGetDashboardRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_DASHBOARD_INFO)

fun getEbkGetMovementStatusRequest() = EbkGetInfoRequest(BleCommandCode.EBK.GET_MOVEMENT_STATUS)
