/*
 * A single-method sink that receives log messages as plain strings.
 */
package com.galnolor.esiotkit.ble.utils

interface EbkLogger {
    fun log(message: String)
}
