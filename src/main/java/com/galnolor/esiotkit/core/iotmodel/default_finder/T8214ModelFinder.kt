/*
 * Declares the fixed service list for devices whose part number is "T8214": a talk-back service
 * and a live-stream service, both built with the T1700 command variants. The device argument is
 * ignored.
 */
package com.galnolor.esiotkit.core.iotmodel.default_finder

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.core.iotmodel.default_service.LiveStreamService
import com.galnolor.esiotkit.core.iotmodel.default_service.TalkBackService
import com.galnolor.esiotkit.core.iotmodel.default_service.command.FixedResolutionCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.LiveStreamCMD
import com.galnolor.esiotkit.core.iotmodel.default_service.command.TalkBackServiceCmd

internal object T8214ModelFinder : IotModelFinder {

	override val pn = "T8214"

	/**
	 * Builds fresh service instances on every call, so callers never share state between devices.
	 */
	override fun findServices(device: ESIotDevice): List<ESIotService> {
		return listOf(
			TalkBackService(false, TalkBackServiceCmd.T1700),
			LiveStreamService(LiveStreamCMD.T1700, FixedResolutionCMD.T1700)
		)
	}
}
