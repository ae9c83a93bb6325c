/*
 * Reads and writes a device's detection zone through an IZoneCmd, converting points between user
 * form and device form using the command's percent flag and coordinate size. getPrimaryZone
 * reloads the cached zone map from the device and returns the polygon stored at the primary key in
 * user form. setZone builds a ZoneInfo from user points and passes it to handleZone. handleZone
 * sends it on the main scope and, when the response succeeds, saves it through the command before
 * calling back.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service.zone_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.entities.zone.ZoneInfo
import com.galnolor.esiotkit.core.entities.zone.ZonePot
import com.galnolor.esiotkit.core.entities.zone.toDeviceZonePot
import com.galnolor.esiotkit.core.entities.zone.toTransPot
import com.galnolor.esiotkit.core.entities.zone.toUserZonePot
import com.galnolor.esiotkit.core.handler.failure
import com.galnolor.esiotkit.core.iotmodel.default_service.command.IZoneCmd
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

public abstract class ZoneService(internal open val zoneCmd: IZoneCmd, internal open val polygonType: PolygonType = PolygonType.HEXAGON) : ESIotService() {

    private var zoneMap: MutableMap<Int, ZoneInfo> = mutableMapOf()

    /**
     * Key into zoneMap for the primary zone; nothing here changes it, so reads always use key 0.
     */
    private var viewedPositionPrimary: Int = 0

    /**
     *获取已存在的主区域map zoneMap不为null,则调用后,需要更新zoneMap
     */
    public fun getPrimaryZone(): List<ZonePot> {
        zoneMap = zoneCmd.getZoneMap(device).toMutableMap()
        // A missing entry or a null polygon list gives an empty list rather than an error.
        return (zoneMap[viewedPositionPrimary]?.polygens?.toList() ?: mutableListOf()).map { zonePot ->
            zonePot.toUserZonePot(zoneCmd.supportPercent, zoneCmd.coordinate.width, zoneCmd.coordinate.height)
        }.toMutableList()
    }


    /**
     * 设置区域
     */
    public fun setZone(zonePots: List<ZonePot>?, onSuccess: () -> Unit, onFailure: (code: ESResult?, errorMessage: Map<String, Any>) -> Unit) {
        handleZone({ width, height ->
            ZoneInfo(
                DetSensitivity = 0, MoveDetStatus = 0,
                Normalized = if (zoneCmd.supportPercent) 1 else 0
            ).apply {
                zonePots?.forEach {
                    // Each point is turned into transfer form, then into device form scaled by the
                    // coordinate width and height.
                    addPot(it.toTransPot().toDeviceZonePot(zoneCmd.supportPercent, width, height))
                }
            }
        }, zoneCmd, onSuccess, onFailure)
    }

    private inline fun handleZone(zoneInfoAction: (width: Float, height: Float) -> ZoneInfo, zoneCmdAction: IZoneCmd, crossinline onSuccess: () -> Unit, crossinline onFailure: (code: ESResult?, errorMessage: Map<String, Any>) -> Unit) {
        val width = zoneCmdAction.coordinate.width
        val height = zoneCmdAction.coordinate.height
        val zoneInfo = zoneInfoAction(width, height)
        mainScope.launch {
            val resp = zoneCmdAction.action(device, zoneInfo)
            if (resp.code == 0) {
                zoneCmdAction.updateZoneInfoAction(device, zoneInfo)
                onSuccess()
            }
            // A timeout calls neither callback; any other nonzero code reports ResponseError with
            // the response code and message.
            if (resp.code != 0 && !resp.isTimeout) {
                onFailure(ESResult.ResponseError, failure(resp.code, resp.msg))
            }
        }
    }



    /**
     *  获取禁区上限个数
     */
    public fun getZoneMaxNum(): Int = zoneCmd.maxZoneNum

    /**
     *  获取边数
     */
    public fun getZoneSideNum(): Int {
        return if (polygonType == PolygonType.RECTANGLE) {
            4
        } else {
            6
        }
    }
}
