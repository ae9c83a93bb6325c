/*
 * Declares a suspending command that sends one argument of type T to a device and returns its P2P
 * response.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

interface SingleWith1ParaCommand<T> {
	suspend fun action(device: ESIotDevice, t: T):KmmP2pResponse
}
