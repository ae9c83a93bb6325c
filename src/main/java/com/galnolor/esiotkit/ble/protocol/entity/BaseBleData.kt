/*
 * Base for decoded BLE payloads; parse wraps the bytes in a helper and calls doParse.
 */
package com.galnolor.esiotkit.ble.protocol.entity

import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper

abstract class BaseBleData {

    fun parse(payload: ByteArray) {
        val parsePayloadHelper = BleParsePayloadHelper(payload)
        // parse failures are swallowed
        runCatching {
            // Whatever doParse assigned before a throw stays assigned, and the caller gets no sign
            // of failure.
            doParse(parsePayloadHelper)
        }
    }

    protected abstract fun doParse(parsePayloadHelper: BleParsePayloadHelper)
}
