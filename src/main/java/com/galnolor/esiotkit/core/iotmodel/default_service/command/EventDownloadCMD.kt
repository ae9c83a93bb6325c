/*
 * Starts and stops an event-video download on a device through its eventStreamCmd. DEFAULT and
 * T1350 differ only in the start call sent for the path.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.eventStreamCmd
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class EventDownloadCMD(

): IEventDownloadCMD {

    /**
     * Both variants inherit this unchanged, so stopping does not depend on which variant started
     * the download.
     */
    override suspend fun actionEnd(device: ESIotDevice): KmmP2pResponse {

        return device.eventStreamCmd.stopDownloadVideo()
    }

    data object DEFAULT: EventDownloadCMD()
    {
        override suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse {

            return device.eventStreamCmd.startDownloadVideo(path)
        }
    }

    data object T1350: EventDownloadCMD()
    {
        override suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse {

            return device.eventStreamCmd.startDownloadVideo1350(path)
        }
    }

}
