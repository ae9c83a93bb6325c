package com.galnolor.esiotkit.domain.support.utils

import java.net.Inet4Address
import java.net.NetworkInterface

object IpUtil {
    /**
     * This phone's IPv4 address on its local network (the first up, non-loopback interface), or
     * null when it has none.
     */
    fun getIpAddress(): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    } catch (e: Exception) {
        null
    }
}
