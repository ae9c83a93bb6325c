/*
 * Callbacks driven by FetchEventListUseCase: changed event lists, a failure per station, and a
 * finish signal.
 */
package com.galnolor.esiotkit.core.event.handler

import com.galnolor.esiotkit.core.entities.event.ESIotEvent

interface ESIotEventHandler {
    fun onEventChanged(data: List<ESIotEvent>)
    fun onEventFailed(parentSn: String, code: Int, msg: String)
    fun onEventFinish()
}
