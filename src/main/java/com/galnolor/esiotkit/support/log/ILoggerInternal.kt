/*
 * Declares single-argument verbose, info, debug, warning and error logging calls.
 */
package com.galnolor.esiotkit.support.log

interface ILoggerInternal {
    fun v(msg: String)
    fun i(msg: String)
    fun d(msg: String)
    fun w(msg: String)
    fun e(msg: String)
}
