/*
 * Extension functions on ESIotDevice that read and merge its params and classify it. Most
 * classifiers delegate to checks on the serial number or compare deviceType with a fixed code.
 * isIntegratedDevice combines several of them, and getDeviceType builds on it and on parent serial
 * checks to pick a type string. updateParams mutates the device's params and returns the resulting
 * list.
 */
package com.galnolor.esiotkit.data.device.support

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.core.entities.device.ESIotDeviceParam
import com.galnolor.esiotkit.support.log.dataLogger

fun ESIotDevice.getParamValue(type: Int): String? {
    // Null params or no entry of that type gives null; if a type repeats, the first entry wins.
    return params?.firstOrNull { it.paramType == type }?.paramValue
}

fun ESIotDevice.isStation(): Boolean {
    return deviceSn.isStation()
}

fun ESIotDevice.isStation1(): Boolean {
    return deviceSn.isStation1()
}

fun ESIotDevice.isStationAI(): Boolean {
    return deviceSn.isStationAI()
}

fun ESIotDevice.isStation2(): Boolean {
    return deviceSn.isStation2()
}

fun ESIotDevice.isStation3(): Boolean {
    return deviceSn.isStation3()
}

fun ESIotDevice.updateParams(
    params: List<ESIotDeviceParam>,
    isFromDevice: Boolean = true
): List<ESIotDeviceParam> {
    // An existing entry is replaced only when the incoming updateTime is strictly greater, so
    // local 100 against incoming 100 keeps the local entry.
    params.forEach { param ->
        this.params?.firstOrNull { it.paramType == param.paramType }?.also { local ->
            if (local.updateTime < param.updateTime) {
                // Filtering drops every entry of that type and appends the new one at the end.
                this.params = (this.params ?: listOf()).filter {
                    it.paramType != param.paramType
                } + param
            }
            // These param types are always replaced when the update does not come from the device
            if (param.paramType == 1295
                || param.paramType == 1204
                || param.paramType == 6042
            ) {
                // For these types a non-device update replaces the entry whatever its updateTime.
                if (!isFromDevice) {
                    this.params = (this.params ?: listOf()).filter {
                        it.paramType != param.paramType
                    } + param
                    dataLogger.d("isFromDevice:$isFromDevice device:${this.deviceSn} updateParams: $param")
                }
            }
            // Leaves the forEach lambda so the append below is skipped once a local entry of that
            // type exists.
            return@forEach
        }
        // Reached only when no entry of this type exists; null params become a list holding just
        // this param.
        this.params = (this.params ?: listOf()) + param
    }
    return this.params ?: listOf()
}

fun ESIotDevice.getDeviceType(): String {
    // The first matching branch wins, so an integrated device whose parent is a station S gets
    // "ota_pakage_mini".
    return when {
        this.deviceSn.isIndoor8414() -> {
            "T84141"
        }

        this.parentSn.isStationS() -> {
            "ota_pakage_mini"
        }

        isIntegratedDevice() -> {
            // Needs at least five characters in the serial, or substring throws.
            var deviceType = this.deviceSn.substring(0, 5)
            deviceType += "_ota"
            if (this.deviceSn.isSoloCamera() || this.deviceSn.isSoloCameraPro()) {
                // Needs at least seven characters; a serial "ABCDE" + "x8..." yields
                // "ABCDE_ota_6441".
                if ("" + deviceSn[6] == "8") {
                    deviceType += "_6441"
                }
            }

            deviceType
        }

        this.parentSn.isStation3() -> {
            "T8030_Kit"
        }

        else -> {
            "ota_package"
        }
    }
}

fun ESIotDevice.isIntegratedDevice(): Boolean {
    return when {
        // Integrated only when standalone; a solo camera under another parent returns false here
        // and never reaches the branch below.
        this.isLock() || this.isSmartDrop() || this.isSoloCameras()
                || this.isInDoorCameras() || this.isFloodLights() || this.isBatteryDoorbell8214() -> {
            this.deviceSn == this.parentSn
        }

        // These count as integrated whatever the parent is.
        isWiredDoorbellSolo()
                || isGarage()
                || isDoorbell()
                || isSoloCameras()
                || this.isSoloCameraPro()
                || this.isFgCam()
                || this.isPtCam86P2()
                || this.isSmartSafe()
                || this.isWalllightT84A1() -> {
            true
        }

        else -> {
            false
        }
    }
}

fun ESIotDevice.isLock(): Boolean {
    return deviceSn.isLock()
}

fun ESIotDevice.isSmartDrop(): Boolean {
    // Matches the numeric deviceType code rather than the serial number.
    return deviceType == 90
}

fun ESIotDevice.isBatteryDoorbell8214(): Boolean {
    return deviceType == 94
}

fun ESIotDevice.isWiredDoorbellSolo(): Boolean {
    return deviceType == 93
}

fun ESIotDevice.isDoorbell(): Boolean {
    return deviceType == 5
}

/**
 * Uses deviceType, whereas getDeviceType calls the serial-number isSoloCameraPro check.
 */
fun ESIotDevice.isSoloCameraPro(): Boolean {
    return deviceType == 33
}

fun ESIotDevice.isSoloCameras(): Boolean {
    return deviceSn.isSoloCameras()
}

fun ESIotDevice.isInDoorCameras(): Boolean {
    return deviceSn.isIndoors()
}

fun ESIotDevice.isFloodLights(): Boolean {
    return deviceSn.isFloodlight()
}

fun ESIotDevice.isGarage(): Boolean {
    return deviceSn.isGarage()
}

fun ESIotDevice.isFgCam(): Boolean {
    return deviceSn.isFgCam()
}

fun ESIotDevice.isPtCam86P2(): Boolean {
    return deviceSn.isPtCam86P2()
}

fun ESIotDevice.isSmartSafe(): Boolean {
    return deviceSn.isSmartSafe()
}

fun ESIotDevice.isWalllightT84A1(): Boolean {
    return deviceSn.isWalllightT84A1()
}
