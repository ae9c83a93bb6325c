/*
 * Picks the media strategy for a player: an event strategy when an event is given, otherwise a
 * live strategy whose aspect ratio depends on the device serial.
 */
package com.galnolor.esiotkit.media.strategy

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.media.strategy.impl.DefaultEventMediaStrategy
import com.galnolor.esiotkit.media.strategy.impl.DefaultLiveMediaStrategy

object MediaStrategyFactory {

    fun create(device: ESIotDevice, event: ESIotEvent?): IMediaStrategy {
        if (event != null) {
            return DefaultEventMediaStrategy(device, event)
        } else {
            // Live stream; some models use a non-default aspect ratio
            return object : DefaultLiveMediaStrategy(device) {
                override fun getAspectRatio(): Float {
                    // Prefix match on deviceSn: a serial beginning with T8214 gives 16/23, about
                    // 0.696, one beginning with T8210 gives 4/3, about 1.333, and any other falls
                    // back to the default 16/9.
                    if (device.deviceSn.startsWith("T8214")) {
                        return 16 / 23f
                    } else if (device.deviceSn.startsWith("T8210")) {
                        return 4 / 3f
                    }
                    return super.getAspectRatio()
                }
            }
        }
    }

}
