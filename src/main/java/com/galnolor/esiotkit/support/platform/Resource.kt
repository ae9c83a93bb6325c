/*
 * Loads a resource's full contents as bytes; the method suspends so implementations can do I/O.
 */
package com.galnolor.esiotkit.support.platform

interface Resource {
    suspend fun readBytes(): ByteArray
}
