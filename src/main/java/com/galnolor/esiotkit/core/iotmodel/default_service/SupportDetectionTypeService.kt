/*
 * Reports which detection kinds a device supports, chosen from its serial number. Models matched
 * by is8210, isSolo8124 or isSolo8134 get human detection only, indoor 8414 units get human, pet
 * and cry, and every other device gets an empty list.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.entities.event.DetectionType
import com.galnolor.esiotkit.data.device.support.is8210
import com.galnolor.esiotkit.data.device.support.isIndoor8414
import com.galnolor.esiotkit.data.device.support.isSolo8124
import com.galnolor.esiotkit.data.device.support.isSolo8134

/**
 * 获取设备是否支持人形/宠物/哭声探测
 */
class SupportDetectionTypeService : ESIotService() {
    override val identifier: String
        get() = "support_detection_type"

    fun getSupportDetectionType(): List<DetectionType> {
        val deviceSn = device.deviceSn
        return when {
            // Branches are tried in order, so the first matching model check decides the list.
            deviceSn.is8210() || deviceSn.isSolo8124() || deviceSn.isSolo8134() -> {
                listOf(DetectionType.HUMAN)
            }

            deviceSn.isIndoor8414() -> {
                listOf(DetectionType.HUMAN, DetectionType.PET, DetectionType.CRY)
            }

            else -> {
                emptyList()
            }
        }
    }
}
