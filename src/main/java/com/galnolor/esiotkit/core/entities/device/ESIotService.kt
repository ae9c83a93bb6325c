/*
 * Base class for device services; subclasses supply an identifier and may override category, and
 * the device property throws IllegalStateException until the internal setDevice has attached one.
 */
package com.galnolor.esiotkit.core.entities.device

abstract class ESIotService {
    private var _device: ESIotDevice? = null
    val device: ESIotDevice
        get() = _device
            ?: throw IllegalStateException("Device is not set, please get service by ESIotDevice.getService(identifier)")
    open val category: ESIotServiceCategory = ESIotServiceCategory.Self
    abstract val identifier: String

    internal fun setDevice(device: ESIotDevice) {
        this._device = device
    }
}
