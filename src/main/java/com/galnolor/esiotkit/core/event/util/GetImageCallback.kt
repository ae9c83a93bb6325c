/*
 * Callback contract for receiving image bytes, or an integer failure code.
 */
package com.galnolor.esiotkit.core.event.util

interface GetImageCallback {
    fun onGetImageSuccess(data: ByteArray)
    fun onGetImageFailed(code: Int)
}
