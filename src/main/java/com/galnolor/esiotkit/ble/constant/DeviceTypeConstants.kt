/*
 * Identifies device models: EBK models by the hex form of a type byte array, doorbell variants by
 * integer type code.
 */
package com.galnolor.esiotkit.ble.constant

import com.galnolor.esiotkit.ble.utils.toHexString

/**
 * 设备类型（model）
 */
object DeviceTypeConstants {

    // EBK
    val EBK_R4611 = "A000"
    val EBK_R4612 = "A001"
    val EBK_R4511 = "A002"
    val EBK_R4512 = "A003"
    val EBK_R4621 = "A004"

    const val TYPE_DEVICE_BATTERY_DOORBELL = 0x07    //充电式门铃
    const val TYPE_DEVICE_BATTERY_DOORBELL_2 = 0x10    //充电式门铃2.0
    const val TYPE_DEVICE_BATTERY_DOORBELL_PLUS = 0x5B
    private val ebkList = listOf(EBK_R4511, EBK_R4512, EBK_R4611, EBK_R4612, EBK_R4621)

    /**
     * Upper-casing lets lowercase hex output still match upper-case model strings such as "A001";
     * any other value returns false.
     */
    fun isEbk(type: ByteArray) = ebkList.contains(type.toHexString().uppercase())

    fun isDoorBellBattery(deviceType: Int?): Boolean {
        // Null never matches; only the three doorbell codes 0x07, 0x10 and 0x5B return true.
        return (deviceType != null && deviceType == TYPE_DEVICE_BATTERY_DOORBELL)
                || (deviceType != null && deviceType == TYPE_DEVICE_BATTERY_DOORBELL_2)
                || (deviceType != null && deviceType == TYPE_DEVICE_BATTERY_DOORBELL_PLUS)
    }

}
