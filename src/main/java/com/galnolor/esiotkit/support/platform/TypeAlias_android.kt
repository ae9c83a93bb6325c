package com.galnolor.esiotkit.support.platform

/**
 * On Android, image data is already a byte array, so this returns the same instance.
 */
fun ByteArray.toESImageData(): ByteArray = this
