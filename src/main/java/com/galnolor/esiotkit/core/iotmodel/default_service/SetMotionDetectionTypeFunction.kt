/*
 * Sets a device's motion detection type in one of two request formats. Command 1350 carries the
 * type and the device channel, while command 1252 carries the type alone. Each suspends until the
 * response arrives.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

object SetMotionDetectionTypeFunction {

    suspend fun setBy1350(device: ESIotDevice, type: Int): KmmP2pResponse {
        return p2pRequest(device, 1350, 1298).addParams(
            "ai_detect_type" to type,
            "channel" to device.deviceChannel
        ).request()
    }

    suspend fun setBy1252(device: ESIotDevice, type: Int): KmmP2pResponse {
        return p2pRequest(device.deviceSn, cmd = 1252).addParams(
            "type" to type
        ).request()
    }
}
