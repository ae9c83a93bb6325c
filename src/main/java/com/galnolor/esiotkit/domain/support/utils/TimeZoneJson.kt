/*
 * Reads the time_zone_local.json resource through resource() and returns its bytes decoded as
 * UTF-8 text.
 */
package com.galnolor.esiotkit.domain.support.utils

import com.galnolor.esiotkit.support.platform.resource

object TimeZoneJson {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun getTimeZoneJson(): String {
        return resource("time_zone_local.json").readBytes().decodeToString()
    }
}
