package com.galnolor.esiotkit.domain.p2p

import com.weldelia.security.p2p.jni.ZMediaJNI

/**
 * Android value of the history key sent in the 1350 event payloads: the media library's key for
 * history playback, and the one for downloads.
 */
internal val historyCrypto: String
    get() = ZMediaJNI.GetHistoryCrypto() ?: ""
internal val historyDownloadCrypto: String
    get() = ZMediaJNI.GetHistoryDownloadCrypto() ?: ""
