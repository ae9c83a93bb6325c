/*
 * Pairs a start action and an end action on a device, each a suspend call returning a
 * KmmP2pResponse.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed interface PairCommand
{

    suspend fun actionStart(device: ESIotDevice) : KmmP2pResponse

    suspend fun actionEnd(device: ESIotDevice ): KmmP2pResponse

}
