/*
 * Stores the given Android context in the shared top-level variable for later use.
 */
package com.galnolor.esiotkit.ble.client

import android.content.Context

object BleInitializer {
    fun init(applicationContext: Context) {
        androidApplicationContext = applicationContext
    }
}
