/*
 * Turns fixed resolution on and off for a device's live stream. Three singletons each implement
 * IFixedResolutionCMD directly instead of extending the enclosing sealed class. DEFAULT sends
 * separate start and end calls, and T1700 sends one enable call with true or false. NULL contacts
 * no device.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.enableFixedResolution
import com.galnolor.esiotkit.domain.p2p.endFixedResolution
import com.galnolor.esiotkit.domain.p2p.liveStreamCmd
import com.galnolor.esiotkit.domain.p2p.startFixedResolution
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class FixedResolutionCMD : IFixedResolutionCMD
{

    object NULL : IFixedResolutionCMD
    {

        override suspend fun actionStart(device: ESIotDevice ): KmmP2pResponse {

            // Returns a newly built default response and sends nothing, so callers can treat NULL
            // like the other variants.
            return KmmP2pResponse()
        }

        override suspend fun actionEnd(device: ESIotDevice ): KmmP2pResponse {

            return KmmP2pResponse()
        }
    }

    object DEFAULT : IFixedResolutionCMD
    {
        /**
         * 开启 固定分辨率
         */
        override suspend fun actionStart(device: ESIotDevice ): KmmP2pResponse {

            return device.liveStreamCmd.startFixedResolution()
        }
        /**
         * 关闭 固定分辨率
         */
        override suspend fun actionEnd(device: ESIotDevice ): KmmP2pResponse {

            return device.liveStreamCmd.endFixedResolution()
        }
    }

    object T1700 : IFixedResolutionCMD
    {
        override suspend fun actionStart(device: ESIotDevice ): KmmP2pResponse {

            // One call with a flag covers both directions, and actionEnd passes false.
            return device.liveStreamCmd.enableFixedResolution(true)
        }
        override suspend fun actionEnd(device: ESIotDevice ): KmmP2pResponse {

            return device.liveStreamCmd.enableFixedResolution(false)
        }
    }

}
