/*
 * Runs a device talk-back (intercom) session on the main coroutine scope and enforces a cooldown
 * between sessions. startTalk creates a platform extra object once, waits out the rest of the
 * interval since the last stop, then calls the delegated actionStart; on success it marks
 * isTalking and starts the platform side. stopTalk clears the flag, calls actionEnd, stamps the
 * end time and releases the platform side. All three mutable fields are shared by both paths.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.default_service.command.ITalkBackServiceCmd
import com.galnolor.esiotkit.core.iotmodel.default_service.command.TalkBackServiceCmd
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeMillis

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TALK_INTERVAL_NORMAL = 2500L
private const val TALK_INTERVAL_LONG = 5000L

fun getTalkTypeByTimezone(): Int = 0





/**
 * actionStart and actionEnd come from the delegated command object.
 */
class TalkBackService(val isFullDuplex: Boolean, iTalkBackServiceCmd: ITalkBackServiceCmd = TalkBackServiceCmd.DEFAULT) : ESIotService(),
    ITalkBackServiceCmd by iTalkBackServiceCmd {
    override val identifier = "talk_back_control"

    /**
     * Created on the first startTalk and reused by every later start and stop.
     */
    private var extraObject: Any? = null
    var isTalking: Boolean = false
        internal set
    /**
     * Stays 0 until the first stop, so the first start gets a large negative restTime and no wait.
     */
    private var lastEndTalkTime = 0L

    fun startTalk(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any?>?) -> Unit) {
        if(isTalking) {
            onFailure.invoke(ESResult.RequestError, null)
            return
        }
        mainScope.launch {
            if (extraObject == null) {
                extraObject = getExtraObject()
            }
            prepareTalkInternal()
            val interval = if (device.deviceSn.isIndoor8414()) {
                TALK_INTERVAL_LONG
            } else {
                TALK_INTERVAL_NORMAL
            }
            // Example: interval 2500, last stop 1000 ms ago, so restTime is 1500 and the start
            // waits 1500 ms.
            val restTime = interval - (currentTimeMillis() - lastEndTalkTime)
            appLogger.i("TalkBackService/startTalk/restTime:${restTime}")
            // Wait out what is left of the interval since the last talk ended
            if (restTime in 1..interval) {
                delay(restTime)
            }
            val response = actionStart(device)
            if (response.code == 0) {
                isTalking = true
                doStartTalkInternal(extraObject)
            }
            // A non-timeout failure releases the platform side, but a timeout leaves it as it is.
            if (response.code != 0 && !response.isTimeout) {
                doStopTalkInternal(extraObject)
            }
            response.handler(onSuccess, onFailure)
        }
    }

    fun stopTalk(onSuccess: () -> Unit) {
        mainScope.launch {
            isTalking = false
            actionEnd(device)
            // The stamp is taken after actionEnd returns; the next startTalk measures its cooldown
            // from it.
            lastEndTalkTime = currentTimeMillis()
            onSuccess.invoke()
            doStopTalkInternal(extraObject)
        }
        mainScope.launch {
            delay(1000)
        }
    }
}
