/*
 * Holds a device's optional IMEI and serial number, both null by default.
 */
package com.bravara.prepayment.models

data class DeviceHardwareId(val imei: String? = null, val serialNumber: String? = null)
