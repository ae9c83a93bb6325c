/*
 * States a player moves through, from idle to completion or error.
 */
package com.galnolor.esiotkit.media.player

enum class PlayerState {
    IDLE,
    PLAYING,
    PAUSED,
    STOPPED,
    COMPLETED,
    ERROR
}
