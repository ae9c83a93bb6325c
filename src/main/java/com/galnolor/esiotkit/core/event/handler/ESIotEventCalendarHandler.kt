/*
 * Callbacks for changed calendar dates, per-sn failures and a finish signal.
 */
package com.galnolor.esiotkit.core.event.handler

interface ESIotEventCalendarHandler {
    fun onChanged(dates: List<String>)
    fun onFailed(parentSn: String, code: Int, msg: String)
    fun onFinish()
}
