/*
 * Supplies fixed BLE service, write and read characteristic UUIDs through ESIotBleUuid; the three
 * differ only in their first segment.
 */
package com.galnolor.esiotkit.domain.add_device.ble

import com.galnolor.esiotkit.ble.client.ESIotBleUuid

object T8020BleUuid : ESIotBleUuid {
    override val writeUuid: String
        get() = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E"
    override val readUuid: String
        get() = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E"
    override val serviceUuid: String
        get() = "6E400001-B5A3-F393-E0A9-E50E24DCCA9E"
}
