/*
 * Extension functions on DeviceCmd that build P2P Request objects for a device and await them,
 * plus helpers that route a KmmP2pResponse to callbacks. Some requests give appConn and p2pDid to
 * Request directly, and others go through p2pRequest on a serial number. Each request is addressed
 * to the device's parentSn or its deviceSn. Most calls return the KmmP2pResponse as it came back.
 * getParams instead turns it into a Result of parsed params, and bindDevice can replace a code-0
 * response with a failure.
 */
package com.galnolor.esiotkit.domain.p2p

import com.galnolor.esiotkit.ble.constant.DeviceTypeConstants
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.support.isStation
import com.galnolor.esiotkit.data.device.support.updateParams
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.support.utils.BindUtil
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.p2p.request.P2PException
import com.galnolor.esiotkit.p2p.request.Request
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.json.KJson
import com.galnolor.esiotkit.support.ktx.getString
import com.galnolor.esiotkit.support.log.mediaLogger
import com.galnolor.esiotkit.support.log.p2pLogger
import com.galnolor.esiotkit.support.userConfig
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Each access calls DeviceCmd(this) again, so the getter keeps nothing between uses.
 */
val ESIotDevice.cmd get() = DeviceCmd(this)

/**
 * P2P ping
 */
suspend fun DeviceCmd.ping() {
    // The response is not returned, so callers only see whether the suspend call throws.
    Request(device.parentSn, 1139, resultFrom = ResultFrom.Callback, appConn = device.appConn, did = device.p2pDid).request()
}

/**
 * Hub bind
 */
suspend fun DeviceCmd.bindHub(timeout: Long = 30000): KmmP2pResponse {
    p2pLogger.i("DeviceCmdKtx/bindHub/deviceSn:${device.parentSn}")
    // The caller's timeout, 30000 by default, is handed straight to Request.
    return Request(device.parentSn, 1001, appConn = device.appConn, did = device.p2pDid, timeout = timeout).request()
}

/**
 * Hub Bind expand
 */
suspend fun DeviceCmd.bindHubEx(deviceName: String, timeZone: String, dsk: String, timeout: Long = 20000): KmmP2pResponse {
    // The schedule bytes come from the signed-in user's config plus the given name and time zone;
    // if BindUtil returns null, an empty schedule string is sent.
    val scheduleHex = BindUtil.bindInfoToBytes(device.parentSn, userConfig.userId, userConfig.countyCode, userConfig.deviceDomain, deviceName, timeZone)
    return Request(device.parentSn, 1054, appConn = device.appConn, did = device.p2pDid, timeout = timeout).addParams(
        "schedule" to (scheduleHex?.decodeToString() ?: ""),
        "dsk" to dsk,
        "timezone" to timeZone,
        "name" to deviceName
    ).request()
}

/**
 * Station init
 */
suspend fun DeviceCmd.initStation() =
    Request(device.parentSn, appConn = device.appConn, did = device.p2pDid, msgType = 2).request()

/**
 * Set device name
 */
suspend fun DeviceCmd.setName(name: String): KmmP2pResponse {
    // The command id depends only on whether deviceSn is a station serial, and the request goes to
    // deviceSn rather than parentSn.
    val cmdType = if (device.deviceSn.isStation()) 1216 else 1217
    return device.deviceSn.p2pRequest(cmd = cmdType).addParams("deviceName" to name).request()
}

/**
 * Set device time zone
 */
suspend fun DeviceCmd.setTimeZone(timeZone: String): KmmP2pResponse =
    device.parentSn.p2pRequest(cmd = 1215)
        .addParams("timeZone" to timeZone)
        .request()

/**
 * Set station language
 */
suspend fun DeviceCmd.setLanguage(languageType: Int): KmmP2pResponse =
    device.deviceSn.p2pRequest(cmd = 1200).addParams("languageType" to languageType).request()


/**
 * 获取device param
 */
suspend fun DeviceCmd.getParams(): Result<List<ESIotDeviceParam>> {
    // The result is taken from a Notify rather than a Callback.
    val response = device.parentSn.p2pRequest(cmd = 1103, resultFrom = ResultFrom.Notify).request()
    val result = if (response.isSuccess) {
        // data that is neither a JSON object nor an array is decoded as an empty object
        val dataString = if (!response.dataString.startsWith("{") && !response.dataString.startsWith("[")) "{}" else response.dataString
        Result.success(KJson.decodeFromString(JsonObject.serializer(), dataString))
    } else {
        // A non-success response becomes a failure carrying its code and msg in a P2PException.
        Result.failure(P2PException(response.code, response.msg))
    }
    // map only touches a success, so a failure passes through unchanged; a missing "params" key
    // gives an empty list, e.g. data "ok" becomes "{}" and then emptyList().
    return result.map {
        it["params"]?.let {
            // The params are decoded once for this log line and again for the return value.
            p2pLogger.d("getParams:sn:${device.deviceSn},parentSn:${device.parentSn} " + KJson.decodeFromJsonElement<List<ESIotDeviceParam>>(it))
            KJson.decodeFromJsonElement<List<ESIotDeviceParam>>(it)
        } ?: emptyList()
    }
}

/**
 * Device add bind
 */
suspend fun DeviceCmd.bindDevice(timeout: Long = 30000): KmmP2pResponse {
    // The result is taken from PureNotify, with start set to true and devType 1.
    val response = device.parentSn.p2pRequest(cmd = 1038, timeout = timeout, resultFrom = ResultFrom.PureNotify)
        .addParams("start" to true, "devType" to 1)
        .request()
    // A non-zero code is returned as it came back; the serial check only applies to code 0.
    if (response.code == 0) {
        // an empty cvalue1 (the resulting sn) is reported as a failed bind
        if ((response.data ?: emptyMap()).getString("cvalue1").isEmpty()) {
            // A new response replaces the original one, so its data is dropped and the caller sees
            // code -4.
            return KmmP2pResponse().apply {
                code = -4
                msg = "resultSn is empty"
            }
        }
    }
    return response
}

/**
 * Device unbind
 */
suspend fun DeviceCmd.unbindDevice(notify: Boolean = false): KmmP2pResponse {
    p2pLogger.i("DeviceCmdKtx/unbindDevice/parentSn:${device.parentSn} deviceSn:${device.deviceSn}")
    p2pLogger.i("DeviceCmdKtx/unbindDevice/deviceChannel:${device.deviceChannel}")
    // The notify flag picks Notify or Callback as the result source, and deviceChannel tells the
    // parent which child channel to unbind.
    return device.parentSn.p2pRequest(
        cmd = 1040, resultFrom = if (notify) ResultFrom.Notify else ResultFrom.Callback,
        channel = device.deviceChannel
    ).request()
}

/**
 * Hub unbind
 */
suspend fun DeviceCmd.unbindHub(): KmmP2pResponse =
    device.parentSn.p2pRequest(cmd = 1002)
        .addParams("clearTF" to 0)
        .request()

/**
 * Set device motion status
 */
suspend fun DeviceCmd.setMotionStatus(enable: Boolean): KmmP2pResponse =
    device.deviceSn.p2pRequest(6040, 1700)
        .addParams("data" to (if (enable) 1 else 0))
        .request()

/**
 * Get device wan link status
 */
suspend fun DeviceCmd.getWanLinkStatus(): KmmP2pResponse =
    device.deviceSn.p2pRequest(cmd = 1268, resultFrom = ResultFrom.Notify).request()

/**
 * upload quick response
 */
suspend fun DeviceCmd.uploadQuickResponse(voiceId: Int, voiceUrl: String): KmmP2pResponse =
    device.deviceSn.p2pRequest(1707, 1350)
        .addParams("rid" to voiceId, "op" to 1, "url" to voiceUrl)
        .request()

/**
 * trigger quick response
 */
suspend fun DeviceCmd.triggerQuickResponse(voiceId: Int): KmmP2pResponse =
    if (DeviceTypeConstants.isDoorBellBattery(device.deviceType)) device.deviceSn.p2pRequest(cmd = 1706).addParams("voiceId" to voiceId).request()
    else device.deviceSn.p2pRequest(1004, 1700).addParams("voiceID" to voiceId).request()


/**
 * Calls onSuccess for code 0, onFailure for other codes and the timeout callback on timeout.
 */
suspend fun KmmP2pResponse.handler(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit): KmmP2pResponse {
    // The three checks are independent, not an if/else chain: a response with code 0 that also has
    // isTimeout set would reach both onSuccess and the timeout callback.
    code.takeIf { it == 0 }?.let { onSuccess() }
    // Timed-out responses are left out here, so a non-zero timeout is reported once, through the
    // timeout callback.
    code.takeUnless { it == 0 || isTimeout }?.let { onFailure.responseFailed(code, msg) }
    isTimeout.takeIf { it }?.let { onFailure.timeout() }
    // The same response is returned so a call can be chained after the callbacks.
    return this
}


/**
 * Same as [handler], and on success also stores the given params on the device.
 */
suspend fun KmmP2pResponse.handlerAndUpdate(
    onSuccess: () -> Unit,
    onFailure: (ESResult, Map<String, Any>) -> Unit,
    device: ESIotDevice?,
    params: List<ESIotDeviceParam>
): KmmP2pResponse {
    code.takeIf { it == 0 }?.let {
        onSuccess()
        // The caller-supplied params are stored, not values read from the response; this runs
        // after onSuccess and is skipped when device is null.
        device?.updateParams(params)
    }
    code.takeUnless { it == 0 || isTimeout }?.let { onFailure.responseFailed(code, msg).also { mediaLogger.i("handlerAndUpdate onFailure code:$code, msg:$msg") } }
    // The log prints ESResult.RequestTimeout rather than the response's own code.
    isTimeout.takeIf { it }?.let { onFailure.timeout().also { mediaLogger.i("handlerAndUpdate onTimeout code:${ESResult.RequestTimeout}, msg:$msg") } }
    return this
}
