/*
 * Callbacks reporting download progress as a float, then a coded result.
 */
package com.galnolor.esiotkit.core.event.handler

interface ESIotDownloadHandler {
    fun onProgress(progress: Float)
    fun onResult(code: Int, msg: String)
}
