/*
 * Decodes a whole byte array into a Bitmap, or returns null when it cannot be decoded.
 */
package com.galnolor.esiotkit.domain.support.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtil {

    fun decodeByteArray(byteArray: ByteArray): Bitmap? {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }
}
