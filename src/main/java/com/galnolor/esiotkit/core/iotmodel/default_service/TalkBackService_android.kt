/*
 * Android versions of the platform hooks. The extra object is a full- or half-duplex talk-back
 * controller, chosen by isFullDuplex. It is started with the device on success and released on
 * stop. Preparation does nothing.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.media.player.controller.FullTalkBackController
import com.galnolor.esiotkit.media.player.controller.HalfTalkBackController
import com.galnolor.esiotkit.media.player.interfaces.ITalkBackController

internal fun TalkBackService.getExtraObject(): Any =
    if (isFullDuplex) FullTalkBackController() else HalfTalkBackController()

internal fun TalkBackService.prepareTalkInternal() = Unit

internal fun TalkBackService.doStartTalkInternal(extra: Any?) {
    (extra as? ITalkBackController)?.start(device)
}

internal fun TalkBackService.doStopTalkInternal(extra: Any?) {
    (extra as? ITalkBackController)?.release(device)
}
