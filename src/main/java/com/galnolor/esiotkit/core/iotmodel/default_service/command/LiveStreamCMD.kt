/*
 * Starts and stops a device's live stream through its liveStreamCmd. DEFAULT, T1700 and T1350 each
 * send a different start call, while the stop call is defined once in the parent and shared by all
 * three.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.liveStreamCmd
import com.galnolor.esiotkit.domain.p2p.startLiveStream1350
import com.galnolor.esiotkit.domain.p2p.startLiveStream1700
import com.galnolor.esiotkit.domain.p2p.startOldLiveStream
import com.galnolor.esiotkit.domain.p2p.stopLiveStream
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class LiveStreamCMD : ILiveStreamCMD
{
    data object DEFAULT : LiveStreamCMD()
    {
        override suspend fun actionStart(device: ESIotDevice): KmmP2pResponse
        {

            return device.liveStreamCmd.startOldLiveStream()
        }
    }

    data object T1700 : LiveStreamCMD()
    {
        override suspend fun actionStart(device: ESIotDevice): KmmP2pResponse
        {

            return device.liveStreamCmd.startLiveStream1700()
        }
    }

    data object T1350 : LiveStreamCMD()
    {
        override suspend fun actionStart(device: ESIotDevice): KmmP2pResponse
        {

            return device.liveStreamCmd.startLiveStream1350()
        }
    }

    // Declared after the subtypes but inherited by every one of them, so stopping never depends on
    // which start call was used.
    override suspend fun actionEnd(device: ESIotDevice): KmmP2pResponse
    {

        return device.liveStreamCmd.stopLiveStream()
    }
}
