package com.galnolor.esiotkit.data.device.data

import de.jensklingenberg.ktorfit.Ktorfit

/**
 * Builds the DeviceNetApi implementation on whichever Ktorfit instance this is called on.
 */
fun Ktorfit.createDeviceNetApi(): DeviceNetApi {
  return this.create<DeviceNetApi>()
}
