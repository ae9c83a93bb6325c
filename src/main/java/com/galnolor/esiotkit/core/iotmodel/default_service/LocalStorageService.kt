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
import com.galnolor.esiotkit.support.getMainScope
import com.galnolor.esiotkit.support.di.getKoin
import com.galnolor.esiotkit.support.ktx.toIntSafety
import com.galnolor.esiotkit.support.log.getAppLogger
import com.galnolor.esiotkit.support.log.getDataLogger
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class LocalStorageService: ESIotService() {
    override val identifier: String = "local_storage"

    fun getStorageInfo(success: (info: LocalStorageInfo) -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        getMainScope().launch {
            val result = p2pRequest(device.deviceSn, method = 1144, from = ResultFrom.Notify).request()
            if (result.code == 0) {
                val data = result.data ?: mapOf()
                // A missing, non-numeric or throwing value falls back to 0, so the info is always
                // built when the code is 0.
                val ivalue1 = try {
                    data["ivalue1"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }
                val ivalue2 = try {
                    data["ivalue2"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }
                val ivalue3 = try {
                    data["ivalue3"]?.toIntSafety() ?: 0
                } catch (e: Exception) { 0 }

                // ivalue3 carries the status. Mapping it is left to LocalStorageStatus.fromValue.
                val status = LocalStorageStatus.fromValue(ivalue3)

                val info = LocalStorageInfo(ivalue1, ivalue2, status)
                getAppLogger().i("LocalStorageService/getStorageInfo/info:$info")
                success(info)
            }
            // These are separate checks. A timed-out result reaches only timeout, never
            // responseFailed, so each call reports at most one failure.
            if (result.code != 0 && !result.isTimeout) {
                responseFailed(onFailure, errCode = result.code, data = result.msg)
            }
            if (result.isTimeout) {
                timeout(onFailure)
            }
            getAppLogger().i("LocalStorageService/getStorageInfo/result:$result")
        }
    }

    fun formatStorage(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        getAppLogger().i("LocalStorageService/formatStorage/start")
        getMainScope().launch {
            val result = p2pRequest(device.deviceSn, method = 1029, from = ResultFrom.Callback).request()
            if (result.code == 0) {
                // A zero code here only starts polling. onSuccess comes from the polled status,
                // not from this reply.
                startCheckFormatStatus(onSuccess, onFailure)
            }
            if (result.code != 0 && !result.isTimeout) {
                responseFailed(onFailure, errCode = result.code, data = result.msg)
            }
            if (result.isTimeout) {
                timeout(onFailure)
            }
            getAppLogger().i("LocalStorageService/formatStorage/result:$result")
        }
    }

    private suspend fun startCheckFormatStatus(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        getDataLogger().i("LocalStorageService/startCheckFormatStatus/start")
        // Polls every 5 s for at most 90 s, about 18 requests. A null result means time ran out
        // before a final status arrived, and that is reported as a timeout.
        val result = withTimeoutOrNull(90_000L) {
            // 这里循环请求
            while (this.isActive) {
                val result = p2pRequest(device.parentSn, method = 1143, from = ResultFrom.Notify).request()
                getDataLogger().i("LocalStorageService/startCheckFormatStatus/result:$result")
                if (result.code == 0) {
                    val data = result.data ?: mapOf()
                    val status = try {
                        data["ivalue1"]?.toIntSafety() ?: 0
                    } catch (e: Exception) { 0 }

                    // Any status other than success or failure leaves the loop running, so
                    // in-progress values keep polling.
                    when (status) {
                        FORMAT_STATUS_SUCCESS, FORMAT_STATUS_SUCCESS_BOOM -> {
                            // Local history for the station is deleted before onSuccess, so the
                            // callback runs after it is cleared.
                            getKoin().get<HistoryRepository>().deleteByStationSn(device.parentSn)
                            onSuccess()
                            // Cancelling the polling scope after the callback stops the loop, so
                            // no further status request is sent.
                            this.cancel()
                        }
                        FORMAT_STATUS_FAILED -> {
                            responseFailed(onFailure)
                            this.cancel()
                        }
                        else -> { }
                    }
                }
                delay(5_000L) // 每5秒查一次
            }
        }
        // 这里执行不成功，report一个超时
        if (result == null) timeout(onFailure)

    }

    fun clearStorage(onSuccess: () -> Unit, onFailure: (ESResult, Map<String, Any>) -> Unit) {
        getMainScope().launch {
            val request = p2pRequest(
                device.deviceSn,
                method = 1800,
            )
            val result = request.request()
            if (result.code == 0) {
                // As with formatting, history is deleted before onSuccess is called.
                getKoin().get<HistoryRepository>().deleteByStationSn(device.parentSn)
                onSuccess()
            }
            if (result.code != 0 && !result.isTimeout) {
                responseFailed(onFailure, errCode = result.code, data = result.msg)
            }
            if (result.isTimeout) {
                timeout(onFailure)
            }
            getAppLogger().i("LocalStorageService/clearStorage/result:$result")
        }
    }

    private val FORMAT_PROGRESS = 1
    private val FORMAT_SUCCESS = 2
    private val FORMAT_FAILED = 3

    private val FORMAT_STATUS_FAILED = 1
    private val FORMAT_STATUS_PROGRESS = 2
    private var FORMAT_STATUS_SUCCESS = 0
    private val FORMAT_STATUS_SUCCESS_BOOM = 23

}
