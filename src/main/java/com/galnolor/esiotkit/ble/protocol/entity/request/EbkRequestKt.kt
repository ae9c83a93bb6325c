@file:JvmName("EbkRequestKt")

package com.galnolor.esiotkit.ble.protocol.entity.request

/**
 * These getters differ only in the command code. All of them share EbkGetInfoRequest's four-byte
 * 0xFF payload.
 */
fun getEbkGetLightRequest() = EbkGetInfoRequest(0XA2)

fun getEbkGetVersionRequest() = EbkGetInfoRequest(0XB9)

fun getEbkGetSoundRequest() = EbkGetInfoRequest(0XA6)

fun getEbkGetBatteryRequest() = EbkGetInfoRequest(0X9E)

fun getEbkGetBodyRequest() = EbkGetInfoRequest(0XAA)

fun getEbkGetCyclingRequest() = EbkGetInfoRequest(0XB5)

fun getEbkGetDashboardRequest() = EbkGetInfoRequest(0XAE)

fun getEbkGetMovementStatusRequest() = EbkGetInfoRequest(0X9A)
