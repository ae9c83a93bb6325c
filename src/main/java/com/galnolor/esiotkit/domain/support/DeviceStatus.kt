/*
 * Pairs an sn string with a P2PStatus as one immutable value.
 */
package com.galnolor.esiotkit.domain.support

import com.galnolor.esiotkit.core.status.P2PStatus

data class DeviceStatus(
    val sn: String,
    val status: P2PStatus
)
