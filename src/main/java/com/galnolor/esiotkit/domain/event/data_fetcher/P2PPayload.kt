/*
 * Builds request maps for table queries and count queries, and builds P2P Request objects for a
 * device. Query maps put filter fields inside a nested "payload" map next to the table name and
 * command. Requests are built from a serial number, which is looked up through the koin
 * DeviceRepository, or from an ESIotDevice directly. The extension functions pass their arguments
 * on to those two builders.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.p2p.request.Request
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.userConfig
import com.galnolor.esiotkit.support.di.koin

/**
 * Every payload field is written even when left at its default, so the defaults (count 2000, ids 0
 * to 1, start_time "0") are always sent.
 */
fun createQueryTableParams(
    table: String,
    cmd: Int,
    count: Int = 2000,
    start_date: String = "",
    end_date: String = "",
    start_id: Long = 0,
    end_id: Long = 1,
    flag: Int = 0,
    need_ai: Int = 1,
    res_unzip: Int = 1,
    update_time: Int = 0,
    start_time: String = "0"
): MutableMap<String, Any> {
    return mutableMapOf<String, Any>(
        "table" to table,
        "cmd" to cmd,
        "payload" to mapOf(
            "count" to count,
            "end_date" to end_date,
            "end_id" to end_id,
            "flag" to flag,
            "need_ai" to need_ai,
            "res_unzip" to res_unzip,
            "start_date" to start_date,
            "start_id" to start_id,
            "update_time" to update_time,
            "start_time" to start_time
        )
    )
}

/**
 * The payload carries only the date range, with no count, id or flag fields.
 */
fun createQueryCountParams(
    table: String,
    cmd: Int,
    start_date: String,
    end_date: String
): MutableMap<String, Any> {
    return mutableMapOf<String, Any>(
        "table" to table,
        "cmd" to cmd,
        "payload" to mapOf(
            "start_date" to start_date,
            "end_date" to end_date,
        )
    )
}

fun p2pRequest(
    deviceSn: String,
    subCmd: Int = 0,
    cmd: Int = 1350,
    userId: String = userConfig.userId,
    dropSameRequest: Boolean = true,
    resultFrom: ResultFrom = ResultFrom.Callback,
    timeout: Long = 30000L,
    checkResultSn: Boolean = true,
    channel: Int = Int.MIN_VALUE,
): Request {
    // Only the first match is used. If no device matches, did and appConn become empty strings,
    // the channel falls back to 0, and a request is still returned.
    val device = koin.get<DeviceRepository>().getDevicesBy(deviceSn).firstOrNull()
    val attachStr = device?.appConn ?: ""
    val defualtDID = device?.p2pDid ?: ""
    // The request goes to the device's parentSn, not the serial number passed in, and becomes an
    // empty string when the device is not found.
    return Request(
        deviceSn = device?.parentSn ?: "",
        cmd = cmd,
        subCmd = subCmd,
        did = defualtDID,
        // Int.MIN_VALUE means "not given": fall back to the device's own channel
        chl = if (channel == Int.MIN_VALUE) device?.deviceChannel ?: 0 else channel,
        appConn = attachStr,
        userId = userId,
        dropSameRequest = dropSameRequest,
        resultFrom = resultFrom,
        timeout = timeout,
        checkResultSn = checkResultSn
    )
}

/**
 * Unlike the serial-number overload, this does no lookup and no null fallback, and cmd has no
 * default.
 */
fun p2pRequest(
    device: ESIotDevice,
    cmd: Int,
    subCmd: Int = 0,
    checkResultSn: Boolean = true,
    resultFrom: ResultFrom = ResultFrom.Callback,
    dropSameRequest: Boolean = true,
    timeout: Long = 30000L
): Request {
    return Request(
        deviceSn = device.parentSn,
        cmd = cmd,
        subCmd = subCmd,
        did = device.p2pDid,
        chl = device.deviceChannel,
        appConn = device.appConn,
        userId = userConfig.userId,
        dropSameRequest = dropSameRequest,
        resultFrom = resultFrom,
        timeout = timeout,
        checkResultSn = checkResultSn
    )
}

/**
 * userId, dropSameRequest and checkResultSn are not passed on, so they keep their defaults.
 */
fun String.p2pRequest(
    subCmd: Int = 0,
    cmd: Int = 1350,
    resultFrom: ResultFrom = ResultFrom.Callback,
    timeout: Long = 30000L,
    channel: Int = Int.MIN_VALUE,
): Request = p2pRequest(this, subCmd, cmd, resultFrom = resultFrom, timeout = timeout, channel = channel)

/**
 * dropSameRequest and checkResultSn are not passed on, so both stay true.
 */
fun ESIotDevice.p2pRequest(
    cmd: Int,
    subCmd: Int = 0,
    resultFrom: ResultFrom = ResultFrom.Callback,
    timeout: Long = 30000L,
): Request = p2pRequest(this, cmd, subCmd, resultFrom = resultFrom, timeout = timeout)
