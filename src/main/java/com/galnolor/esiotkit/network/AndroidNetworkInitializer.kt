/*
 * Provides an init entry point taking a Context; its body performs no work.
 */
package com.galnolor.esiotkit.network

import android.content.Context

object AndroidNetworkInitializer {
    fun init(context: Context) {
    }
}
