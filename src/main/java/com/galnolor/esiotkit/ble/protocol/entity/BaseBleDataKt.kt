/*
 * One shared BaseBleData whose doParse does nothing, so parsing any payload into it changes no
 * state.
 */
@file:JvmName("BaseBleDataKt")

package com.galnolor.esiotkit.ble.protocol.entity

import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

val EmptyBleBaseData: BaseBleData = object : BaseBleData() {
    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        // noop
    }
}
