package com.galnolor.esiotkit.support.utils

import com.galnolor.esiotkit.support.appConfig
import com.galnolor.esiotkit.support.log.measureLogger
import kotlin.time.Duration

/**
 * Logs msg with the time since the device's live stream started; nothing unless
 * ESIotAppConfig.measureTime is on.
 */
fun markLive(sn: String, msg: String) {
    if (appConfig.measureTime) measureLogger.i("$sn-live", "${TimeMeasure.markLive(sn)} $msg")
}

fun markEvent(sn: String, msg: String) {
    if (appConfig.measureTime) measureLogger.i("$sn-event", "${TimeMeasure.markEvent(sn)} $msg")
}

fun markP2P(sn: String, msg: String) {
    if (appConfig.measureTime) measureLogger.i("$sn-p2p", "${TimeMeasure.markP2P(sn)} $msg")
}

fun measureTimeLog(msg: String, duration: Duration) {
    if (appConfig.measureTime) measureLogger.i(msg, "$duration")
}
