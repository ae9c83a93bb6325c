/*
 * Builds the dashboard command from an optional mode and brightness level, each appended under its
 * own param index only when non-null.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest

class EbkSetDashboardRequest(
    private val mode: Byte? = null,
    private val brightnessLevel: Byte? = null
) : BaseBleRequest() {

    override fun getCommandCode(): Int {
        return BleCommandCode.EBK.SET_DASHBOARD_INFO
    }

    /**
     * Mode always comes before brightness when both are set, and with neither set nothing is
     * appended before make() is called.
     */
    override fun getPayloadData(): ByteArray {
        mode?.let {
            payloadMaker.setParamIndex(0xA3.toByte()).appendByte(it)
        }
        brightnessLevel?.let {
            payloadMaker.setParamIndex(0xA4.toByte()).appendByte(it)
        }

        return payloadMaker.make()
    }

}
