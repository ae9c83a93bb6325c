/*
 * Builds the start-OTA command: the virtual version as UTF-8 bytes, then one byte whose bits flag
 * which modules to upgrade.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkStartOtaRequest(
    private val virtualVersion: String,
    private val upgradeMete: Boolean = false,
    private val upgradeSound: Boolean = false,
    private val upgradeSportController: Boolean = false,
    private val upgradeMotoController: Boolean = false,
    private val upgradeBms: Boolean = false
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.START_OTA
    }

    override fun getPayloadData(): ByteArray {
        // The bits are upgradeMete 0x01, upgradeSound 0x02, upgradeSportController 0x04,
        // upgradeMotoController 0x08 and upgradeBms 0x10. For example, upgradeMete plus upgradeBms
        // gives 0x11, and all false gives 0x00.
        var upgradeModuleByte = (if (upgradeMete) 0x01 else 0x00)
        upgradeModuleByte = upgradeModuleByte or (if (upgradeSound) 0x02 else 0x00)
        upgradeModuleByte = upgradeModuleByte or (if (upgradeSportController) 0x04 else 0x00)
        upgradeModuleByte = upgradeModuleByte or (if (upgradeMotoController) 0x08 else 0x00)
        upgradeModuleByte = upgradeModuleByte or (if (upgradeBms) 0x10 else 0x00)

        return payloadMaker.appendByteArray(virtualVersion.encodeToByteArray())
            .appendByte(upgradeModuleByte.toByte()).make()
    }

}
