/*
 * Module-internal content type application/soap+xml; charset=utf-8, the SOAP 1.2 media type.
 */
@file:JvmName("OnvifDeviceKt")

package com.galtarex.onvifcamera

import io.ktor.http.ContentType
import io.ktor.http.HeaderValueParam

internal val soapContentType = ContentType(
    "application",
    "soap+xml",
    parameters = listOf(HeaderValueParam("charset", "utf-8"))
)
