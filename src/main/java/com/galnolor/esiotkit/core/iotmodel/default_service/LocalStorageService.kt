/*
 * Wraps a device's local storage operations as an IoT service: reading capacity and status,
 * formatting, and clearing. Each public method launches a coroutine on mainScope, sends one p2p
 * command for the device and reports through the given callbacks: success, responseFailed or
 * timeout, chosen from the result's code and isTimeout flag. Formatting works in two phases: an
 * accepted format command hands over to a polling loop on the parent serial number, and that loop
 * decides the final outcome. A successful format or clear deletes the history stored for the
 * parent serial number before signalling success.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.constants.LocalStorageStatus
import com.galnolor.esiotkit.data.device.model.response.LocalStorageInfo
import com.galnolor.esiotkit.domain.event.data_fetcher.p2pRequest
import com.galnolor.esiotkit.domain.repository.HistoryRepository
import com.galnolor.esiotkit.p2p.request.ResultFrom
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.appLogger
import com.galnolor.esiotkit.support.log.dataLogger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LocalStorageService: ESIotService() {
    override val identifier: String = "local_storage"

    /**
     * Builds LocalStorageInfo from the three integer fields of the notify result.
     */
    fun getStorageInfo(success: (info: LocalStorageInfo) -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            val result = p2pRequest(device.deviceSn, cmd = 1144, resultFrom = ResultFrom.Notify).request()
            if (result.code == 0) {
                val data = result.data ?: mapOf()
                // A field that is absent or fails conversion becomes 0 instead of failing the
                // call, so success is still called with partial data.
                val ivalue1 = try {
                    data["ivalue1"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }
                val ivalue2 = try {
                    data["ivalue2"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }
                val ivalue3 = try {
                    data["ivalue3"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }

                // When ivalue3 is missing, status comes from fromValue(0).
                val status = LocalStorageStatus.fromValue(ivalue3)

                val info = LocalStorageInfo(ivalue1, ivalue2, status)
                appLogger.i("LocalStorageService/getStorageInfo/info:$info")
                success(info)
            }
            // Failure is split so that a timeout is never reported as responseFailed, and the
            // other two methods use the same three-way split.
            if (result.code != 0 && !result.isTimeout) {
                onFailure.responseFailed(code = result.code, msg = result.msg)
            }
            if (result.isTimeout) {
                onFailure.timeout()
            }
            appLogger.i("LocalStorageService/getStorageInfo/result:$result")
        }
    }

    fun formatStorage(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        appLogger.i("LocalStorageService/formatStorage/start")
        mainScope.launch {
            val result = p2pRequest(device.deviceSn, cmd = 1029, resultFrom = ResultFrom.Callback).request()
            if (result.code == 0) {
                // A zero code only means the format command was accepted, so onSuccess is deferred
                // until polling sees a final status.
                startCheckFormatStatus(onSuccess, onFailure)
            }
            if (result.code != 0 && !result.isTimeout) {
                onFailure.responseFailed(code = result.code, msg = result.msg)
            }
            if (result.isTimeout) {
                onFailure.timeout()
            }
            appLogger.i("LocalStorageService/formatStorage/result:$result")
        }
    }

    /**
     * Polls the format status every five seconds for up to 90 seconds, so at most about 18 rounds
     * fit when requests return quickly.
     */
    private suspend fun startCheckFormatStatus(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        dataLogger.i("LocalStorageService/startCheckFormatStatus/start")
        // A null result means the 90-second limit ran out with no final status, and that is
        // reported as a timeout.
        val result = withTimeoutOrNull(90_000L) {
            // 这里循环请求
            while (this.isActive) {
                val result = p2pRequest(device.parentSn, cmd = 1143, resultFrom = ResultFrom.Notify).request()
                dataLogger.i("LocalStorageService/startCheckFormatStatus/result:$result")
                if (result.code == 0) {
                    val data = result.data ?: mapOf()
                    // A missing or unconvertible status counts as still in progress, so polling
                    // continues instead of ending.
                    val status = try {
                        data["ivalue1"]?.toIntSafety() ?: FORMAT_STATUS_PROGRESS
                    } catch (e: Exception) { FORMAT_STATUS_PROGRESS }

                    // Statuses 0 and 23 both count as success and 1 as failure. Any other value,
                    // including 2, and any non-zero result code keep the loop polling.
                    when (status) {
                        FORMAT_STATUS_SUCCESS, FORMAT_STATUS_SUCCESS_BOOM -> {
                            koin.get<HistoryRepository>().deleteByStationSn(device.parentSn)
                            onSuccess()
                            // Cancelling the timeout scope makes the following delay throw, so the
                            // loop stops and control leaves without reaching the null check that
                            // reports a timeout.
                            this.cancel()
                        }
                        FORMAT_STATUS_FAILED -> {
                            onFailure.responseFailed()
                            this.cancel()
                        }
                        else -> { }
                    }
                }
                delay(5_000L) // 每5秒查一次
            }
        }
        // 这里执行不成功，report一个超时
        if (result == null) onFailure.timeout()

    }

    fun clearStorage(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        mainScope.launch {
            val request = p2pRequest(
                device.deviceSn,
                cmd = 1800,
            )
            val result = request.request()
            if (result.code == 0) {
                // History is removed only after a zero code, and onSuccess runs after the delete
                // call returns.
                koin.get<HistoryRepository>().deleteByStationSn(device.parentSn)
                onSuccess()
            }
            if (result.code != 0 && !result.isTimeout) {
                onFailure.responseFailed(code = result.code, msg = result.msg)
            }
            if (result.isTimeout) {
                onFailure.timeout()
            }
            appLogger.i("LocalStorageService/clearStorage/result:$result")
        }
    }

    private val FORMAT_PROGRESS = 1
    private val FORMAT_SUCCESS = 2
    private val FORMAT_FAILED = 3

    /**
     * Status codes read from ivalue1 while polling format progress.
     */
    private val FORMAT_STATUS_FAILED = 1
    private val FORMAT_STATUS_PROGRESS = 2
    private var FORMAT_STATUS_SUCCESS = 0
    private val FORMAT_STATUS_SUCCESS_BOOM = 23

}
