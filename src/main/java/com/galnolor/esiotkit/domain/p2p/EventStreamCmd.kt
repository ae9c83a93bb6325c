/*
 * Sends playback, control and download commands for streams named by a path on one device. These
 * are members of a wrapper whose only state is the device. Each builds a device.p2pRequest, adds
 * fields and suspends until request() returns. The 1350 variants put the path in the payload with
 * a key from historyCrypto or historyDownloadCrypto, which on Android comes from ZMediaJNI.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.platform.Platform

import java.util.Locale

class EventStreamCmd internal constructor(
    val device: ESIotDevice
) {
    /**
     * Command 1025, with the path as a plain parameter and no key.
     */
    suspend fun openEventStream(path: String): KmmP2pResponse {
        return device.p2pRequest(1025).addParams("path" to path).request()
    }

    suspend fun openEventStream1350(path: String): KmmP2pResponse {
        // historyCrypto is read on each call. If ZMediaJNI returns null, the fallback is used.
        return device.p2pRequest(1350, 1025, timeout = 15000L).addPayload(
            "filepath" to path,
            "key" to historyCrypto,
            // OS name with its first letter in upper case
            "ClientOS" to Platform.osType.replaceFirstChar { it.uppercase(Locale.ROOT) }
        ).request()
    }

    /**
     * Sends event.value as type, along with frame, which is not range-checked.
     */
    suspend fun controlEventStream(event: ControlEvent, frame: Int): KmmP2pResponse {
        return device.p2pRequest(1026).addParams(
            "type" to event.value,
            "frame" to frame,
        ).request()
    }

    /**
     * The download counterpart of openEventStream: command 1024 with a plain path.
     */
    suspend fun startDownloadVideo(path: String): KmmP2pResponse {
        return device.p2pRequest(1024).addParams("path" to path).request()
    }

    suspend fun startDownloadVideo1350(path: String): KmmP2pResponse {
        // Same payload shape as openEventStream1350, under sub-command 1024, with the download key.
        return device.p2pRequest(1350, 1024, timeout = 15000L).addPayload(
            "filepath" to path,
            "key" to historyDownloadCrypto,
            "ClientOS" to Platform.osType.replaceFirstChar { it.uppercase(Locale.ROOT) }
        ).request()
    }

    suspend fun stopDownloadVideo(): KmmP2pResponse {
        return device.p2pRequest(1051).request()
    }
}

/**
 * Builds a new EventStreamCmd on every access.
 */
val ESIotDevice.eventStreamCmd: EventStreamCmd
    get() = EventStreamCmd(this)
