/*
 * Callbacks a player fires on state changes, with progress as a float and errors as a
 * PlayErrorCode.
 */
package com.galnolor.esiotkit.media.player

interface IPlayerState {
    fun onWaiting()
    fun onProgress(progress: Float)
    fun onPaused()
    fun onStopped()
    fun onCompleted()
    fun onError(errorCode: PlayErrorCode)
    fun onRating(rate: Int)
}
