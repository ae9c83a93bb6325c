/*
 * Reads and changes a doorbell's notification settings, which are kept as one JSON object under
 * device param 1710. Each public setter first reads that object, keeps the two fields it is not
 * changing, and calls setNotificationSetting. That method sends style, motion switch and ring
 * switch together in one P2P request with command 1710. It then passes the re-encoded object and
 * the caller's callbacks to handlerAndUpdate. The getters decode the same param on every call
 * instead of caching it.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.log.dataLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString

/**
 * 门铃通知设置
 */
class NotificationDoorbellService : ESIotService() {

    override val identifier = "notification_status_doorbell"

    fun setNotificationType(
        type: NotificationType,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        val notificationSetting = getNotificationSetting()
        setNotificationSetting(
            type,
            ringEnable = notificationSetting.ringOnOff == 1,
            motionEnable = notificationSetting.motionOnOff == 1,
            onSuccess,
            onFailure
        )
    }

    /**
     * Style values 1, 2 and 3 each map to one type; for example, a stored type of 2 yields
     * INCLUDE_THUMBNAIL.
     */
    fun getCurrentNotifyType() =
        when (getNotificationSetting().type) {
            1 -> NotificationType.MOST_EFFICIENT
            2 -> NotificationType.INCLUDE_THUMBNAIL
            3 -> NotificationType.FULL_EFFECT
            // 默认高效
            else -> NotificationType.MOST_EFFICIENT
        }

    /**
     * Example: with stored style 2 and motion on, setRingSwitch(false) sends style 2, motion 1 and
     * ring 0.
     */
    fun setRingSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        val notificationSetting = getNotificationSetting()
        setNotificationSetting(
            NotificationType.matchData(notificationSetting.type),
            ringEnable = enable,
            motionEnable = notificationSetting.motionOnOff == 1,
            onSuccess,
            onFailure
        )
    }

    fun getRingSwitch(): Boolean {
        return getNotificationSetting().ringOnOff == 1
    }

    fun setMotionSwitch(
        enable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        val notificationSetting = getNotificationSetting()
        setNotificationSetting(
            NotificationType.matchData(notificationSetting.type),
            ringEnable = notificationSetting.ringOnOff == 1,
            motionEnable = enable,
            onSuccess,
            onFailure
        )
    }

    fun getMotionSwitch(): Boolean {
        return getNotificationSetting().motionOnOff == 1
    }

    private fun setNotificationSetting(
        type: NotificationType,
        ringEnable: Boolean,
        motionEnable: Boolean,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // The setting is read again inside the coroutine, but all three fields are overwritten
            // from the arguments. Only the object's remaining fields come from this fresh read;
            // the flags reflect the caller's earlier read.
            val setting = getNotificationSetting().apply {
                this.type = type.value
                motionOnOff = if (motionEnable) 1 else 0
                ringOnOff = if (ringEnable) 1 else 0
            }
            val response = p2pRequest(device.deviceSn, 1710, 1350)
                .addParams(
                    "notification_style" to type.value,
                    "notification_motion_onoff" to if (motionEnable) 1 else 0,
                    "notification_ring_onoff" to if (ringEnable) 1 else 0,
                )
                .request()
            // The param value is the whole encoded setting object rather than the three request
            // values alone.
            val customPropertyName = arrayOf(
                ESIotDeviceParam(
                    1710,
                    kJson.encodeToString(setting),
                    currentTimeSeconds(),
                    device.deviceChannel
                )
            )
            response.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device,
                mutableListOf(*customPropertyName)
            )
        }
    }

    private fun getNotificationSetting(): NotificationSetting {
        // A missing param decodes as an empty JSON object, so the result then depends on
        // NotificationSetting's defaults. Malformed stored JSON makes decodeFromString throw,
        // which reaches every getter and setter.
        val paramValue = device.getParamValue(1710) ?: "{}"
        dataLogger.i("NotificationDoorbellService/getNotificationSetting/paramValue:${paramValue}")
        return kJson.decodeFromString<NotificationSetting>(paramValue)
    }

}
