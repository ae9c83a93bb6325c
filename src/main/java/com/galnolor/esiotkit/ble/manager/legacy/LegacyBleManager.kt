/*
 * Writes raw frames to the current device and parses each notification with LegacyBleDataParser,
 * publishing the valid single-package results on responses.
 */
package com.galnolor.esiotkit.ble.manager.legacy

import com.galnolor.esiotkit.ble.client.ESIotBleUuid
import com.galnolor.esiotkit.ble.manager.BaseBleManager
import com.galnolor.esiotkit.support.log.bleLogger
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LegacyBleManager(bleUuid: ESIotBleUuid) : BaseBleManager(bleUuid) {
    val responses = MutableSharedFlow<LegacyBleData>()

    suspend fun send(data: ByteArray) {
        val device = currentDevice ?: return
        client.write(device, listOf(data))
    }

    override fun onNotify(data: ByteArray) {
        val bleData = LegacyBleDataParser.parse(data)
        if (bleData != null) {
            // emit suspends but onNotify does not, so emission runs in a launched coroutine. The
            // flow has no replay, so frames arriving while nothing collects are lost.
            launch { responses.emit(bleData) }
            bleLogger.v("LegacyBleManager/onNotify/bleData: $bleData")
        }
    }
}
