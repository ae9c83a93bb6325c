/*
 * Zone command contract taking a ZoneInfo. It exposes the zone limit, percent support and
 * coordinate system, reads a device's zones keyed by Int, and updates a zone.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.zone.ZoneInfo

sealed interface IZoneCmd : SingleWith1ParaCommand<ZoneInfo> {

    val maxZoneNum: Int
    val supportPercent: Boolean

    fun getZoneMap(device: ESIotDevice): Map<Int,ZoneInfo>


    /**
     * 区域坐标系
     */
    val coordinate: ZoneLocation

    /**
     * 更新 zone 区域
     */
    suspend fun updateZoneInfoAction(device: ESIotDevice, zoneInfo: ZoneInfo)
}
