/*
 * Opens and controls an event-video stream on a device through its eventStreamCmd. DEFAULT and
 * T1350 differ only in the open call sent for the path.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.domain.p2p.ControlEvent
import com.galnolor.esiotkit.domain.p2p.eventStreamCmd
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class EventStreamCMD(

): IEventStreamCMD {

    /**
     * Both variants share this: it forwards the control event and frame value unchanged, so the
     * variant only matters when opening the stream.
     */
    override suspend fun actionOperate(device: ESIotDevice, event: ControlEvent, frame: Int): KmmP2pResponse {

        return device.eventStreamCmd.controlEventStream(event, frame)
    }

    data object DEFAULT: EventStreamCMD()
    {
        override suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse {

            return device.eventStreamCmd.openEventStream(path)
        }
    }

    data object T1350: EventStreamCMD()
    {
        override suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse {

            return device.eventStreamCmd.openEventStream1350(path)
        }
    }
}
