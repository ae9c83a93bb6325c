/*
 * Declares a suspending command that needs only the device and returns its P2P response.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

interface SingleCommand {
	suspend fun action(device: ESIotDevice): KmmP2pResponse
}
