/*
 * Defines the log tags, one InternalLogger per area, and the shared logger that every
 * InternalLogger forwards to.
 */
@file:JvmName("LogKt")

package com.galnolor.esiotkit.support.log

const val LOG_TAG_APP = "ESIot/app"
const val LOG_TAG_DATA = "ESIot/data"
const val LOG_TAG_BLE = "ESIot/ble"
const val LOG_TAG_P2P = "ESIot/p2p"
const val LOG_TAG_P2PLIB = "ESIot/p2pLib"
const val LOG_TAG_HTTP = "ESIot/http"
const val LOG_TAG_MEDIA = "ESIot/media"

val appLogger = InternalLogger(LOG_TAG_APP)
val dataLogger = InternalLogger(LOG_TAG_DATA)
val bleLogger = InternalLogger(LOG_TAG_BLE)
val p2pLogger = InternalLogger(LOG_TAG_P2P)
val httpLogger = InternalLogger(LOG_TAG_HTTP)
val mediaLogger = InternalLogger(LOG_TAG_MEDIA)
val measureLogger = InternalLogger("ESIot/measure")

/**
 * Until initESLogger is called, or after it is given null, all logging is dropped.
 */
var internalLogger: Logger? = null

fun initESLogger(logger: Logger?) {
    internalLogger = logger
}
