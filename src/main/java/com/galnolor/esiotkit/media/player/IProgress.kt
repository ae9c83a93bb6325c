/*
 * Single-method callback that receives progress as an integer.
 */
package com.galnolor.esiotkit.media.player

interface IProgress {
    fun onProgress(progress: Int)
}
