package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.media.player.controller.FullTalkBackController
import com.galnolor.esiotkit.media.player.controller.HalfTalkBackController
import com.galnolor.esiotkit.media.player.interfaces.ITalkBackController

/**
 * The duplex flag picks the controller type, and the service keeps the result for later talks.
 */
internal actual fun TalkBackService.getExtraObject(): Any =
    if (isFullDuplex) FullTalkBackController() else HalfTalkBackController()

internal actual fun TalkBackService.prepareTalkInternal() = Unit

/**
 * A null extra, or one of another type, is ignored.
 */
internal actual fun TalkBackService.doStartTalkInternal(extra: Any?) {
    (extra as? ITalkBackController)?.start(device)
}

internal actual fun TalkBackService.doStopTalkInternal(extra: Any?) {
    (extra as? ITalkBackController)?.release(device)
}
