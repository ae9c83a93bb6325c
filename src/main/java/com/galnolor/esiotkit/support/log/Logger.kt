package com.galnolor.esiotkit.support.log

/**
 * Where the kit's log lines go (ESIotAppConfig.logger): tag, then message.
 */
interface Logger {
    fun v(tag: String, msg: String)
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun w(tag: String, msg: String)
    fun e(tag: String, msg: String)
}
