/*
 * Builds live-stream and fixed-resolution commands for one device as extension functions on a
 * wrapper whose only state is the device. Each function creates a request with device.p2pRequest,
 * adds its fields and suspends on request(), returning the KmmP2pResponse. Keys and the user id
 * are read at call time, and nothing is kept between calls.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.support.P2PFunctions
import com.galnolor.esiotkit.support.platform.Platform
import com.galnolor.esiotkit.support.userConfig

import java.util.Locale

/**
 * The constructor is internal, so code outside the module gets an instance through liveStreamCmd.
 */
class DeviceLiveStreamCmd internal constructor(
    val device: ESIotDevice
)

/**
 * The getter builds a new wrapper on every access.
 */
val ESIotDevice.liveStreamCmd: DeviceLiveStreamCmd
    get() = DeviceLiveStreamCmd(this)

suspend fun DeviceLiveStreamCmd.startOldLiveStream(): KmmP2pResponse {
    return device.p2pRequest(1003).addParams("cryptoKey" to P2PFunctions.crypto).request()
}

suspend fun DeviceLiveStreamCmd.startLiveStream1700(): KmmP2pResponse {
    // Unlike the 1003 start, this passes a second code and timeout = 15000L, and sends
    // userConfig.userId as accountId.
    return device.p2pRequest(1700, 1000, timeout = 15000L).addParams(
        "encryptkey" to P2PFunctions.crypto,
        "streamtype" to 1,
        "accountId" to userConfig.userId,
        "ivalue" to 1,
    ).request()
}

suspend fun DeviceLiveStreamCmd.stopLiveStream(): KmmP2pResponse {
    return device.p2pRequest(1004).request()
}

suspend fun DeviceLiveStreamCmd.startLiveStream1350(): KmmP2pResponse {
    // Fields are split between addParams and addPayload. The params repeat 1003 under cmd and
    // mValue3 and carry the channel. The key and serial go in the payload. Locale.ROOT makes the
    // upper-casing ignore the device locale, so an i never turns into a Turkish dotted İ.
    return device.p2pRequest(1350, 1003, timeout = 15000L).addParams(
        "cmd" to 1003,
        "account_id" to userConfig.userId,
        "mValue3" to 1003,
        "mChannel" to device.deviceChannel,
        "mValue5" to 0
    ).addPayload(
        "key" to P2PFunctions.crypto,
        "deviceSn" to device.deviceSn,
        "streamtype" to 1,
        // OS name with its first letter in upper case
        "ClientOS" to Platform.osType.replaceFirstChar { it.uppercase(Locale.ROOT) }
    ).request()
}

suspend fun DeviceLiveStreamCmd.startFixedResolution(): KmmP2pResponse {
    return device.p2pRequest(1009).request()
}

suspend fun DeviceLiveStreamCmd.endFixedResolution(): KmmP2pResponse {
    return device.p2pRequest(1010).request()
}

suspend fun DeviceLiveStreamCmd.enableFixedResolution(enable: Boolean): KmmP2pResponse {
    // true sends open = 1 and false sends open = 0.
    return device.p2pRequest(1700, 1018, timeout = 15000L)
        .addParams("open" to (if (enable) 1 else 0))
        .request()
}
