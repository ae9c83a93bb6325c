/*
 * Applies, reads and updates a device's zone settings through its zoneCmd, with one subtype per
 * device variant. DEFAULT and T1700 differ in their default coordinate system and in the device
 * parameter they read and update (1204 versus 6042). T1700 also uses a different call to apply a
 * zone. The parent supplies coordinate, maxZoneNum and the parameter-1204 behaviour that DEFAULT
 * inherits. Both subtypes pass only the location up, so supportPercent stays false for each.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.command

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.zone.ZoneInfo
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.p2p.zoneCmd
import com.galnolor.esiotkit.domain.p2p.setActiveZone
import com.galnolor.esiotkit.domain.p2p.setActiveZone1700
import com.galnolor.esiotkit.domain.p2p.updateZone
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse

sealed class ActiveZoneCmd(
    val location: ZoneLocation = ZoneLocation.F1280_720,
    open val max: Int = 2,
    override val supportPercent: Boolean = false
) : IZoneCmd
{

    /**
     * 区域坐标系
     */
     override val coordinate: ZoneLocation = location

    // Reads the open max by dynamic dispatch, so callers see a subtype's overriding max rather
    // than the constructor default.
    override val maxZoneNum: Int
        get() = max

    override suspend fun action(device:ESIotDevice,zoneInfo: ZoneInfo) :KmmP2pResponse {
         val cmd = device.zoneCmd
        return cmd.setActiveZone(zoneInfo)
    }

    override fun getZoneMap(device: ESIotDevice): Map<Int, ZoneInfo> {
        // Reads parameter 1204, the same id DEFAULT.updateZoneInfoAction writes; T1700 uses 6042
        // for both.
        val paraValue = device.getParamValue(1204)
        return getZoneMap(paraValue)
    }

    /**
     * 运动侦测区域-默认720p
     */
    data class DEFAULT(
        val zoneLocation: ZoneLocation = ZoneLocation.F1280_720,
        override val max: Int = 2,
    ): ActiveZoneCmd(location = zoneLocation)
    {

        /**
         * 更新 zone 区域
         */
        override suspend fun updateZoneInfoAction(device: ESIotDevice, zoneInfo: ZoneInfo) {
            device.zoneCmd.updateZone(1204, zoneInfo)
        }

    }
    /**
     * 运动侦测区域-1700
     */
    data class T1700(
        val zoneLocation: ZoneLocation = ZoneLocation.F768_432,
        override val max: Int = 2,
    ): ActiveZoneCmd(location = zoneLocation)
    {
        override suspend fun action(device:ESIotDevice,zoneInfo: ZoneInfo) : KmmP2pResponse {
            val cmd = device.zoneCmd
            return cmd.setActiveZone1700(zoneInfo)
        }

        override fun getZoneMap(device: ESIotDevice): Map<Int, ZoneInfo> {
            val paraValue = device.getParamValue(6042)
            return getZoneMap(paraValue)
        }

        /**
         * 更新 zone 区域
         */
        override suspend fun updateZoneInfoAction(device: ESIotDevice, zoneInfo: ZoneInfo) {
            device.zoneCmd.updateZone(6042, zoneInfo)
        }
    }
}
