package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

/**
 * Contract for starting an event-video download to a given path and stopping it, each returning a
 * KmmP2pResponse.
 */
sealed interface IEventDownloadCMD
{

    suspend fun actionStart(device: ESIotDevice, path: String) : KmmP2pResponse

    suspend fun actionEnd(device: ESIotDevice ) : KmmP2pResponse

}
