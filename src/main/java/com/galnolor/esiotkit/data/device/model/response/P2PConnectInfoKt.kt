@file:JvmName("P2PConnectInfoKt")

package com.galnolor.esiotkit.data.device.model.response

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

/**
 * The station serial number fills both deviceSn and parentSn; only the Wi-Fi MAC is passed, not
 * btMac.
 */
internal fun P2PConnectInfo.toESIotDevice() = ESIotDevice(
    deviceSn = this.stationSn,
    parentSn = this.stationSn,
    deviceModel = this.stationModel,
    mainSwVersion = this.mainSwVersion,
    mainHwVersion = this.mainHwVersion,
    p2pDid = this.p2pDid,
    p2pConn = this.p2pConn,
    appConn = this.appConn,
    wifiMac = this.wifiMac
)
