package com.galnolor.esiotkit.domain.p2p

/**
 * Android value of the history key sent in the 1350 event payloads.
 */
internal actual val historyCrypto: String
    get() = TODO("Not yet implemented")
internal actual val historyDownloadCrypto: String
    get() = TODO("Not yet implemented")
