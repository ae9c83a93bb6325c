/*
 * Callbacks for a player's buffering, pause, stop and completion, plus errors as PlayErrorCode,
 * Float progress and Int rate.
 */
package com.galnolor.esiotkit.core.entities.event

import com.galnolor.esiotkit.media.player.PlayErrorCode

interface ESIotPlayerDelegate {
    fun onBuffering()
    fun onCompleted()
    fun onError(code: PlayErrorCode)
    fun onPaused()
    fun onProgress(progress: Float)
    fun onRate(rate: Int)
    fun onStopped()
}
