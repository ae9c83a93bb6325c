/*
 * Provides one motion detection switch for device models that differ in their raw values, the
 * parameter they read and the call that sends the change, all supplied through the constructor.
 * The setter maps the enum to its raw value, sends it with setFunction, and passes the response
 * with a record under readFrom to handlerAndUpdate, logging what that returns. The getter maps the
 * value stored under readFrom back to the enum.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.p2p.request.KmmP2pResponse
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch

class MotionDetectionTypeService(
    private val humanOnlyValue: Int,
    private val allMotionValue: Int,
    private val readFrom: Int = 1298,
    private val setFunction: suspend (ESIotDevice, Int) -> KmmP2pResponse) : ESIotService() {
    override val identifier: String
        get() = "motion_detection_type"

    fun setMotionDetectionType(
        type: MotionDetectionType,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            // getValue is called again for the record below, so the sent value and the recorded
            // value always match.
            val response = setFunction(device, getValue(type))
            val resp = response.handlerAndUpdate(
                onSuccess, onFailure, device, listOf(
                ESIotDeviceParam(
                    paramType = readFrom,
                    paramValue = getValue(type).toString(),
                    updateTime = currentTimeSeconds(),
                    deviceChannel = device.deviceChannel
                )
            ))
            appLogger.i("MotionDetectionTypeService/setMotionDetectionType/response:$resp")
        }
    }

    /**
     * Example: with humanOnlyValue 2 and allMotionValue 1, HUMAN yields 2. The when is exhaustive
     * over both enum entries.
     */
    private fun getValue(type: MotionDetectionType): Int {
        return when (type) {
            MotionDetectionType.HUMAN -> humanOnlyValue
            MotionDetectionType.ALL_MOTION -> allMotionValue
        }
    }

    fun getMotionDetectionType():MotionDetectionType{
        val value = device.getParamValue(readFrom)?.toInt()
        // A missing or unmatched value falls to ALL_MOTION. If the two raw values are equal, the
        // HUMAN branch matches first.
        return when(value){
            humanOnlyValue -> MotionDetectionType.HUMAN
            allMotionValue -> MotionDetectionType.ALL_MOTION
            else -> MotionDetectionType.ALL_MOTION
        }
    }

}
