/*
 * Shared nullable context, which stays null until BleInitializer.init assigns it.
 */
package com.galnolor.esiotkit.ble.client

import android.content.Context

var androidApplicationContext: Context? = null
