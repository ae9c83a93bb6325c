package com.galnolor.esiotkit.domain.p2p

/**
 * Android value of the history key sent in the 1350 event payloads.
 */
internal val historyCrypto: String
    get() = TODO("Not yet implemented")
internal val historyDownloadCrypto: String
    get() = TODO("Not yet implemented")
