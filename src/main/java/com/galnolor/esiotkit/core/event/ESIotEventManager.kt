/*
 * Declares the event operations the kit exposes: fetching events and calendars by filter, looking
 * events up by device serial and record id, deleting events and listing supported detection types.
 */
package com.galnolor.esiotkit.core.event

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.event.DetectionType
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.event.handler.ESIotEventCalendarHandler
import com.galnolor.esiotkit.core.event.handler.ESIotEventHandler
import com.galnolor.esiotkit.core.job.ESIotCancellable

interface ESIotEventManager {

    /**
     * 根据 filter 获取事件
     * @param filter 查询条件
     * @param handler 查询结果
     */
    fun fetchEventListBy(filter: ESIotEventFilter, handler: ESIotEventHandler): ESIotCancellable

    /**
     * 根据 filter 获取事件
     * @param filter 查询条件
     */
    fun getEventListBy(filter: ESIotEventFilter): List<ESIotEvent>

    /**
     * 根据 filter 获取事件日历
     * @param filter 查询条件
     * @param handler 查询结果
     */
    fun getEventCalendarBy(filter: ESIotEventCalendarFilter, handler: ESIotEventCalendarHandler): ESIotCancellable

    @Throws(InterruptedException::class)
    fun getEventBy(deviceSn: String, recordId: Long): ESIotEvent?

    @Throws(InterruptedException::class)
    fun getEventsBy(deviceSn: String, recordIds: List<Long>): List<ESIotEvent>

    /**
     * Results arrive through the callbacks, not a return value; failure passes an ESResult and a
     * string-keyed map.
     */
    fun deleteEvents(events: List<ESIotEvent>, onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any?>) -> Unit)

    fun getSupportDetectionTypes(): List<DetectionType>
}
