/*
 * Carries one device's id plus its type, scope and address lists.
 */
package com.galtarex.onvifcamera

data class DiscoveredOnvifDevice(
    val id: String,
    val types: List<String>,
    val scopes: List<String>,
    val addresses: List<String>,
)
