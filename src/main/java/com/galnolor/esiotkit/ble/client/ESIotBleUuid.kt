/*
 * Declares the service, write and read characteristic UUID strings that BleManager passes to
 * BleClient.
 */
package com.galnolor.esiotkit.ble.client

interface ESIotBleUuid {
    val serviceUuid: String
    val writeUuid: String
    val readUuid: String
}
