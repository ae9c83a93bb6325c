/*
 * Stream kinds; P2PStreamPlayer sends a value's ordinal to native startPlay, so their order
 * matters.
 */
package com.galnolor.esiotkit.media.model

enum class StreamType {
    LIVE,
    RECORD,
    CONTINUOUS_RECORD
}
