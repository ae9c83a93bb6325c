/*
 * Shared helpers for image fetching: the request key builder, a Koin lookup of the manager and the
 * header marker.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.galnolor.esiotkit.domain.event.image_fetcher

import com.galnolor.esiotkit.support.di.koin

/**
 * Quotes are stripped from path, so a quoted and an unquoted path give the same key.
 */
internal fun getKey(sn: String, path: String) = "$sn-es-iot-${(path.replace("\"", ""))}"

/** Resolves the singleton from Koin's root scope. */
val imageFetchManager: ImageFetchManagerClass get() = koin.scopeRegistry.rootScope.get()

internal const val IMAGE_HEADER_SECURITY = "eufysecurity"
