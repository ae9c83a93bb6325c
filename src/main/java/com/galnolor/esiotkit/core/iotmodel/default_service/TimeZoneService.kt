/*
 * Reads and changes a device's time zone and its 12/24-hour time format, and keeps matching device
 * params (1215 for zone, 1253 for format) alongside. Setting a zone resolves the id through
 * DeviceRepository, sends the resolved zone as a device command, and hands the result, callbacks
 * and a param 1215 record to handlerAndUpdate. Setting the format sends a p2p request with cmd
 * 1253 and hands over a param 1253 record the same way. Getters read those params back from the
 * inherited device, with fallbacks. All network work runs in mainScope coroutines and reports
 * through callbacks.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.data.device.model.request.TimeZoneRequest
import com.galnolor.esiotkit.data.device.model.response.TimeZoneModel
import com.galnolor.esiotkit.data.device.support.getParamValue
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.handlerAndUpdate
import com.galnolor.esiotkit.domain.p2p.setTimeZone
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.domain.support.utils.TimeZoneJson
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.currentTimeSeconds
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class TimeZoneService: ESIotService() {

    override val identifier: String
        get() = "time_zone"

    fun setTimeZone(
        timeZoneId: String,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
        mainScope.launch {
            val request = TimeZoneRequest(timeZoneId)
            // A fresh repository is fetched from koin on each call; the lookup runs before any
            // command is sent to the device.
            koin.get<DeviceRepository>().getTimeZoneById(request).also { response ->
                if (response.isSuccess()) {
                    response.data?.let {
                        val cmd = device.cmd
                        // The command carries the zone returned by the lookup, while the stored
                        // param keeps the caller's timeZoneId, so getCurrentTimeZone returns the
                        // id the caller passed in.
                        val setTimeZone = cmd.setTimeZone(it.timeZone)
                        val updateParam = mutableListOf<ESIotDeviceParam>()
                        updateParam.add(
                            ESIotDeviceParam(
                                // device param: time zone
                                1215,
                                timeZoneId,
                                currentTimeSeconds(),
                                device.deviceChannel
                            )
                        )

                        setTimeZone.handlerAndUpdate(
                            onSuccess, onFailure, device, updateParam
                        )
                    }
                }
                // Covers every unsuccessful lookup, passing the server code and message on to
                // onFailure.
                if (!response.isSuccess()) onFailure.responseFailed(response.code, response.msg)
            }
        }
    }

    fun getLocalTimeZone(success: (List<TimeZoneModel>) -> Unit) {
        mainScope.launch {
            TimeZoneJson.getTimeZoneJson().also {
                // The bundled time zone JSON is decoded into TimeZoneModel entries, and the whole
                // list goes to success in one call.
                success(Json.decodeFromString<ArrayList<TimeZoneModel>>(it))
            }
        }
    }

    fun getCurrentTimeZone(): String {
        // Param 1215 takes priority, so a zone set through setTimeZone wins over the device's own
        // timeZone field.
        return device.getParamValue(1215)?:device.timeZone
    }
    
    // mark 时制

    fun setTimeFormat(
        timeFormat: SystemTimeFormat,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>?) -> Unit
    ) {
         mainScope.launch {
             // device param: time system (12/24 hours)
             p2pRequest(device.deviceSn, cmd = 1253)
            .addParams("timeSystem" to timeFormat.value)
            .request().also { resp ->
                 resp.handlerAndUpdate(
                    onSuccess,
                    onFailure,
                    device,
                     mutableListOf<ESIotDeviceParam>().also {
                         // The format is stored as the string of its value, which getTimeFormat
                         // later parses back with toInt.
                         it.add(
                             ESIotDeviceParam(
                                 1253,
                                 timeFormat.value.toString(),
                                 currentTimeSeconds(),
                                 device.deviceChannel
                             )
                         )
                     }
                 )
            }
        }
    }

    fun getTimeFormat(): SystemTimeFormat {
        device.getParamValue(1253)?.also {
            // The stored number is used directly as a position in values(); for example, a stored
            // "1" selects the second constant.
            return SystemTimeFormat.values()[it.toInt()]
        }
        // Reached only when param 1253 is absent.
        return SystemTimeFormat.TIME_SYSTEM_12
    }
}
