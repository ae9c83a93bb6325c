package com.galnolor.esiotkit.support.platform

import android.os.Build
import java.util.Locale

/**
 * 系统平台信息
 */
actual object Platform {
    /**
     * Computed once when the object is created. The getters below are read on every access.
     */
    actual val name: String = "Android ${Build.VERSION.SDK_INT}"
    actual val systemVersion: String
        get() = "${Build.VERSION.SDK_INT}"
    actual val osType: String
        get() = "android"
    actual val mode: String
        get() = Build.MODEL
    /**
     * Follows the current default locale, so it can change while the app runs.
     */
    actual val country: String
        get() = Locale.getDefault().country
    actual val sn: String
        get() = Build.SERIAL
    actual val timeZone: String
        get() = "xxxxx"
    actual val netType: String
        get() = "wifi"

}
