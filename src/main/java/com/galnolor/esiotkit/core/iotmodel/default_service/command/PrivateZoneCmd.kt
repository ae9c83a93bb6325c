/*
 * Describes privacy-zone commands: the stored zone is read from device parameter 1295 and decoded
 * by the top-level getZoneMap, and edits go back through the device's zoneCmd. Each subclass fixes
 * the coordinate space, the zone limit and percent support.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.zone.ZoneInfo
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.p2p.zoneCmd
import com.galnolor.esiotkit.domain.p2p.setPrivacyZone
import com.galnolor.esiotkit.domain.p2p.updateZone
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class PrivateZoneCmd(
	val location: ZoneLocation = ZoneLocation.F1280_720,
	/**
	 * 这里的max代表最大zone数量
	 */
	open val max: Int = 1,
	override val supportPercent: Boolean = true
) : IZoneCmd {
	
	override val coordinate: ZoneLocation get() = location
	
	/**
	 * Reads max through dispatch, so DEFAULT reports its own default of 2 rather than the base
	 * default of 1.
	 */
	override val maxZoneNum: Int get() = max
	
	override fun getZoneMap(device: ESIotDevice): Map<Int, ZoneInfo> {
		return getZoneMap(device.getParamValue(1295))
	}
	
	/**
	 * Writes the whole zone as a privacy zone, while DEFAULT's updateZoneInfoAction sends it
	 * through updateZone with key 1295.
	 */
	override suspend fun action(device: ESIotDevice, zoneInfo: ZoneInfo): KmmP2pResponse {
		return device.zoneCmd.setPrivacyZone(zoneInfo)
	}
	
	data class DEFAULT(
		val zoneLocation: ZoneLocation = ZoneLocation.F1280_720,
		override val max: Int = 2,
		override val supportPercent: Boolean = true,
	) : PrivateZoneCmd(zoneLocation) {
		override suspend fun updateZoneInfoAction(device: ESIotDevice, zoneInfo: ZoneInfo) {
			device.zoneCmd.updateZone(1295, zoneInfo)
		}
		
	}
	
}
