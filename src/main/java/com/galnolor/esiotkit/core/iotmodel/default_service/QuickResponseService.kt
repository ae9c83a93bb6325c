/*
 * Manages quick-response voice clips for the service's device: listing, deleting, uploading,
 * renaming, playing and downloading them. Each public method returns at once and does its work in
 * a coroutine on mainScope, so results come only through the success and onFailure callbacks. HTTP
 * work goes through a DeviceRepository looked up from Koin's root scope on each call, and device
 * commands go through device.cmd. An upload takes two steps in order: first the HTTP multipart
 * upload, then a device command that carries the returned voiceId and url.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.core.iotmodel.default_service

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.handler.responseError
import com.galnolor.esiotkit.core.handler.responseFailed
import com.galnolor.esiotkit.core.handler.timeout
import com.galnolor.esiotkit.data.device.model.request.UpdateVoiceRequest
import com.galnolor.esiotkit.data.device.model.request.UploadVoiceRequest
import com.galnolor.esiotkit.data.device.model.response.UploadVoiceResponse
import com.galnolor.esiotkit.data.device.model.response.VoiceResponseDetail
import com.galnolor.esiotkit.domain.p2p.cmd
import com.galnolor.esiotkit.domain.p2p.handler
import com.galnolor.esiotkit.domain.p2p.triggerQuickResponse
import com.galnolor.esiotkit.domain.p2p.uploadQuickResponse
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.mainScope
import com.galnolor.esiotkit.support.platform.platformFileSystem
import com.galnolor.esiotkit.support.userConfig

import io.ktor.client.request.forms.FormPart
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders

import kotlinx.coroutines.launch

import okio.Path.Companion.toPath
import okio.buffer
import okio.use

import unnamed.DownloadManager
import unnamed.DownloadState

//快速回复服务
class QuickResponseService : ESIotService() {
    override val identifier: String
        get() = "quick_response"

    /**
     * The repository gets both callbacks and decides itself which one to invoke.
     */
    fun getQuickResponseList(
        success: (List<VoiceResponseDetail>) -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // The repository is looked up again on every call rather than stored in a field, so
            // the lookup happens inside the coroutine.
            koin.scopeRegistry.rootScope
                .get<DeviceRepository>()
                .getQuickResponseList(
                    device,
                    success,
                    onFailure
                )
        }
    }


    fun deleteQuickResponseById(
        voiceId: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            koin.scopeRegistry.rootScope
                .get<DeviceRepository>()
                .deleteVoiceResponse(voiceId = voiceId, onSuccess, onFailure)
        }
    }


    fun uploadQuickResponse(
        filePath: String,
        name: String,
        success: (UploadVoiceResponse) -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        // The request is built before launch, so the path, name and device serial number are those
        // in effect when the method is called.
        val request = UploadVoiceRequest(filePath, name, device.deviceSn)
        mainScope.launch {
            val repository =
                koin.scopeRegistry.rootScope.get<DeviceRepository>()

            // This shadows the String parameter with an okio Path, and the later code uses this
            // Path.
            val filePath = request.filePath.toPath()
            // A missing file is reported as an error before any network request is made.
            if (!platformFileSystem.exists(path = filePath)) {
                onFailure.responseError(msg = ("[filePath] does not exist"))
                return@launch
            }
            // The whole file is read into memory, and use closes the source even if reading
            // throws.
            val fileBytes = platformFileSystem.source(filePath).buffer().use { it.readByteArray() }

            // The clip's name is sent as the content field next to the device serial number and a
            // fixed type value.
            val multiPartData = formData {
                append("type", "1000")
                append("content", request.content)
                append("device_sn", request.deviceSn)
                append(
                    FormPart(
                        "files[]", fileBytes,
                        Headers.build {
                            append(
                                HttpHeaders.ContentType,
                                ContentType.MultiPart.FormData.contentType
                            )
                            // Only the last path segment is sent as the file name, so
                            // "/a/b/hello.aac" becomes "filename=hello.aac".
                            append(
                                HttpHeaders.ContentDisposition,
                                "filename=${filePath.name}"
                            )
                        }
                    )
                )
            }

            val userProfile =
                MultiPartFormDataContent(multiPartData)

            val response = repository.uploadVoiceResponse(userProfile)
            if (!response.isSuccess()) {
                onFailure.responseFailed(response.code, response.msg)
                return@launch
            }
            // If the response has no data, the coroutine ends without calling either callback.
            val result = response.data ?: return@launch
            // An empty keyPrefix counts as a failure, even though only voiceId and url are passed
            // to the device.
            if (result.keyPrefix.isEmpty()) {
                onFailure.responseError(msg = ("[result keyPrefix] is Empty"))
                return@launch
            }
            val cmd = device.cmd
            // The device is told which voiceId belongs to the uploaded url; the upload counts as
            // done only after this.
            val cmdResult = cmd.uploadQuickResponse(result.voiceId, result.url)
            // A zero code reports success. A non-zero code reports an error, unless the result is
            // marked as a timeout, in which case timeout is reported instead.
            if (cmdResult.code == 0)
                success(result)

            if (cmdResult.code != 0 && !cmdResult.isTimeout)
                onFailure.responseError(cmdResult.code, cmdResult.msg)

            if (cmdResult.isTimeout)
                onFailure.timeout()
        }
    }

    fun updateQuickResponse(
        description: String,
        voiceId: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            // userConfig.userId is read when the coroutine runs, not when the method is called.
            val request = UpdateVoiceRequest(
                description,
                device.deviceSn,
                userConfig.userId,
                voiceId
            )
            val repository =
                koin.scopeRegistry.rootScope.get<DeviceRepository>()
            val response = repository.updateVoiceResponse(request)
            if (response.isSuccess()) {
                onSuccess()
            }

            // On failure the server's code and message are passed on through responseFailed.
            if (!response.isSuccess()) {
                onFailure.responseFailed(response.code, response.msg)
                return@launch
            }
        }
    }

    fun triggerQuickResponse(
        voiceId: Int,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        mainScope.launch {
            val cmd = device.cmd
            // This only sends a device command, with no HTTP call, and the handler extension maps
            // the command result onto the two callbacks.
            val cmdResult = cmd.triggerQuickResponse(voiceId)
            cmdResult.handler(
                onSuccess,
                onFailure
            )
        }
    }


    fun downloadResponseByUrl(
        url: String,
        filePath: String,
        fileName: String,
        onSuccess: () -> Unit,
        onFailure: (ESResult, Map<String, Any>) -> Unit
    ) {
        // collect keeps the coroutine running until the download flow completes, so onSuccess
        // fires once Complete is emitted.
        mainScope.launch {
            DownloadManager.downloadVoiceResponse(
                url,
                filePath,
                fileName
            ).collect { status ->
                when (status) {
                    is DownloadState.Downloading -> {
                        // Progress is only logged and is never passed to the caller.
                        httpLogger.d("download progress: ${status.progress}")
                    }

                    is DownloadState.Complete -> {
                        onSuccess()
                    }

                    is DownloadState.Error -> {
                        // Every download error is reported through timeout, whatever its cause.
                        onFailure.timeout()
                    }
                }
            }
        }
    }
}
