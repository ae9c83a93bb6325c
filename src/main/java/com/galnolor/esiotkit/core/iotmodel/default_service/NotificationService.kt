package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch

class NotificationService : ESIotService() {

    override val identifier: String = "notification_status"

    /**
     * This method sets the preferred notification type for receiving notifications.
     *
     * @param type The preferred notification type.
     * @param onSuccess A callback function to be executed on successful setting operation.
     * @param onFailure A callback function to be executed on failed setting operation,
     *                  with the ESResult and error code as parameters
     */
    fun setNotificationType(
        type: NotificationType,
        onSuccess: () -> Unit,
        onFailure: (message: ESResult, errorCode: Map<String, Any>?) -> Unit
    ) {
        // Runs in mainScope, so this returns at once and the callbacks fire later from the
        // coroutine.
        mainScope.launch {
            // command 6020 on channel 1700
            val p2pCmd =
                p2pRequest(device.deviceSn, 6020, 1700)
            val resp =
                p2pCmd.addParams("value" to type.value)
                    .request()
            // Hands over a param 6020 entry holding the new value, stamped in seconds with the
            // device channel; this is the same id getCurrentNotifyType reads.
            resp.handlerAndUpdate(
                onSuccess = onSuccess,
                onFailure = onFailure,
                device = device,
                mutableListOf(
                    ESIotDeviceParam(
                        6020,
                        type.value.toString(),
                        currentTimeSeconds(),
                        device.deviceChannel
                    )
                )
            )
        }
    }

    /**
     * Returns the current notification type preference, read from the device's
     * cached parameter 6020. Falls back to [NotificationType.MOST_EFFICIENT].
     */
    fun getCurrentNotifyType(): NotificationType {
        val value = device.getParamValue(6020)
        // Matches the cached value as a string; null, missing or unknown values give
        // MOST_EFFICIENT, the same fallback as matchData.
        return when (value) {
            "1" -> NotificationType.MOST_EFFICIENT
            "2" -> NotificationType.INCLUDE_THUMBNAIL
            "3" -> NotificationType.FULL_EFFECT
            else -> NotificationType.MOST_EFFICIENT
        }
    }
}
