/*
 * Loads image bytes for an event, a picture, or a raw path and serial, and reports the outcome
 * through success and failure callbacks. The event and picture overloads only pick out a path and
 * serial and forward them to the third overload. That overload launches a coroutine on mainScope,
 * which resolves a parent serial through the repository and then fetches the image from
 * imageFetchManager. The caller gets a cancellable handle at once, and the callbacks run later
 * from inside that coroutine.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.core.event.util

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.core.entities.event.ESIotEvent
import com.galnolor.esiotkit.core.entities.event.ESIotPicture
import com.galnolor.esiotkit.core.job.ESIotCancellable
import com.galnolor.esiotkit.domain.event.image_fetcher.imageFetchManager
import com.galnolor.esiotkit.domain.repository.DeviceRepository
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.mainScope
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatformTools

object GetESIotImage {

    // The root scope is taken up front; the repository itself is resolved on first use.
    private val deviceRepository: DeviceRepository by run {
        val rootScope = koin.scopeRegistry.rootScope
        lazy(KoinPlatformTools.defaultLazyMode()) { rootScope.get<DeviceRepository>() }
    }

    fun getImageBy(event: ESIotEvent, onSuccess: (ByteArray) -> Unit, onFailure: (ESResult) -> Unit): ESIotCancellable {
        return getImageBy(event.thumbnail, event.parentSn, onSuccess, onFailure)
    }

    fun getImageBy(picture: ESIotPicture, onSuccess: (ByteArray) -> Unit, onFailure: (ESResult) -> Unit): ESIotCancellable {
        return getImageBy(picture.picturePath, picture.parentSn, onSuccess, onFailure)
    }

    fun getImageBy(path: String, sn: String, onSuccess: (ByteArray) -> Unit, onFailure: (ESResult) -> Unit): ESIotCancellable {
        val job = mainScope.launch {
            // A null lookup ends in RequestError, and no fetch is attempted.
            val parentSn = deviceRepository.getParentSnBy(sn)
            if (parentSn != null) {
                val data = imageFetchManager.fetchImage(parentSn, path)
                val body = data.data
                // A code of 0 with a null body still counts as ResponseFailed.
                if (data.code == 0 && body != null) {
                    onSuccess.invoke(body)
                } else {
                    onFailure.invoke(ESResult.ResponseFailed)
                }
            } else {
                onFailure.invoke(ESResult.RequestError)
            }
        }
        return ESIotCancellable(job)
    }
}
