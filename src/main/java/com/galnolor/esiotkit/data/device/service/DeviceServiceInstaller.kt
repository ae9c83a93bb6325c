/*
 * Attaches services to a batch of devices. For each device in list order, it gathers services from
 * every registered finder whose pn is a prefix of the serial number. Services with new identifiers
 * are added, then the device's services are copied to its parent, children or peers as each
 * service's category flags allow. A service copied to a device processed later is copied on again
 * from there, but one copied to an earlier device is not. The service identifier is the duplicate
 * key throughout.
 */
package com.galnolor.esiotkit.data.device.service

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotService
import com.galnolor.esiotkit.core.iotmodel.IotModelFinder
import com.galnolor.esiotkit.support.defaultDispatcher
import com.galnolor.esiotkit.support.log.appLogger
import kotlinx.coroutines.withContext

object DeviceServiceInstaller {
    /**
     * Read on every install, so finders must be added before installService runs for their
     * services to apply.
     */
    val modelFinder: MutableList<IotModelFinder> = mutableListOf()

    suspend fun installService(deviceList: List<ESIotDevice>) {
        // Devices and their services lists are mutated on defaultDispatcher, inside this block.
        withContext(defaultDispatcher) {
            deviceList.forEach { device ->
                install(device)
                spreadService(device, deviceList)
                device.services.forEach {
                    appLogger.i("DeviceServiceInstaller/install/device:${device.deviceSn} service:${it.identifier}")
                }
            }
        }
    }

    private fun install(device: ESIotDevice) {
        // Finders with a null pn are skipped; matching is by prefix, so pn "AB" matches serial
        // "AB123".
        val list = modelFinder.filter { device.deviceSn.startsWith(it.pn ?: return@filter false) }
            .flatMap { finder ->
                finder.findServices(device).orEmpty()
            }
        // Checked only against services present before this call; the found list is not
        // deduplicated against itself.
        device.services += list.filter { new ->
            device.services.all { exists -> exists.identifier != new.identifier }
        }
    }

    private fun spreadService(device: ESIotDevice, deviceList: List<ESIotDevice>) {
        // A device whose serial equals its parentSn is a root and has no parent.
        val parent = if (device.deviceSn == device.parentSn) {
            null
        } else {
            deviceList.firstOrNull { it.deviceSn == device.parentSn }
        }
        // A root device matches its own filter, so it appears among its children;
        // installSingleService then does nothing because the identifiers already match.
        val children = deviceList.filter {
            it.parentSn == device.deviceSn
        }

        // Excludes the device itself and root devices; if the device is a root, this list is
        // always empty.
        val peers = deviceList.filter {
            it.parentSn == device.parentSn && it.deviceSn != device.deviceSn &&
                it.deviceSn != it.parentSn && device.deviceSn != device.parentSn
        }

        device.services.forEach { service ->
            if (service.category.parent) {
                parent?.also {
                    installSingleService(it, service)
                }
            }
            if (service.category.children) {
                children.forEach {
                    installSingleService(it, service)
                }
            }
            if (service.category.partner) {
                peers.forEach {
                    installSingleService(it, service)
                }
            }
        }
    }

    private fun installSingleService(device: ESIotDevice, service: ESIotService) {
        if (device.services.all { it.identifier != service.identifier }) {
            device.services += service
        }
    }
}
