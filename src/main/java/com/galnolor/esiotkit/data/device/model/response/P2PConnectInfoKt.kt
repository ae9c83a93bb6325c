@file:JvmName("P2PConnectInfoKt")

package com.galnolor.esiotkit.data.device.model.response

import com.galnolor.esiotkit.core.entities.device.ESIotDevice

/**
 * The station serial number fills both id and serialNumber; only the Wi-Fi MAC is passed, not
 * btMac.
 */
internal fun P2PConnectInfo.toESIotDevice() = ESIotDevice(
    id = this.stationSn,
    serialNumber = this.stationSn,
    model = this.stationModel,
    firmwareVersion = this.mainSwVersion,
    hardwareVersion = this.mainHwVersion,
    p2pDID = this.p2pDid,
    p2pConn = this.p2pConn,
    appConn = this.appConn,
    macAddress = this.wifiMac
)
