/*
 * Logging sink with debug and error levels; errors may carry throwables.
 */
package com.galtarex.onvifcamera

interface OnvifLogger {
    fun debug(message: String)
    fun error(message: String)
    fun error(message: String, e: Throwable)
}
