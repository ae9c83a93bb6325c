/*
 * Reports device details as strings. The name is computed once from the SDK level; the other
 * properties read Build or the default locale on each access, and time zone and network type
 * return fixed values.
 */
package com.galnolor.esiotkit.support.platform

import android.os.Build
import java.util.Locale

/**
 * 系统平台信息
 */
object Platform {
    val name: String = "Android ${Build.VERSION.SDK_INT}"
    val systemVersion: String
        get() = "${Build.VERSION.SDK_INT}"
    val osType: String
        get() = "android"
    val mode: String
        get() = Build.MODEL
    val country: String
        get() = Locale.getDefault().country
    val sn: String
        get() = Build.SERIAL
    val timeZone: String
        get() = "xxxxx"
    val netType: String
        get() = "wifi"

}
