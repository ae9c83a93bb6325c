/*
 * Criteria for device lists, where a type of -1 and a null serial each mean match any.
 */
package com.galnolor.esiotkit.core.device

class ESIotDeviceFilter {

    var deviceType = -1

    var deviceSn: String? = null
}
