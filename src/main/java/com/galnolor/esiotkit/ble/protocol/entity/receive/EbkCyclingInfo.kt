/*
 * Holds ride progress values from a BLE payload. doParse reads six keys, -0x5F to -0x5A, into the
 * mutable fields. It mixes the int and short little-endian decoders, and parsing never sets
 * infoTime.
 */
package com.galnolor.esiotkit.ble.protocol.entity.receive

import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.util.BleParsePayloadHelper
import com.galnolor.esiotkit.ble.utils.byteToInt
import com.galnolor.esiotkit.ble.utils.bytesToIntLittleEndianCoding
import com.galnolor.esiotkit.ble.utils.bytesToShortLittleEndianCoding

data class EbkCyclingInfo(
    var id: Int = 0,
    var burningTime: Int = 0,  // 当前运动时长
    var miles: Int = 0, // 当前运动里程
    var speed: Int = 0, // 速度
    var totalBurningTime: Int = 0, // 累计运动时间
    var totalMiles: Int = 0, // 累计运动里程
    val infoTime : Long = 0L
) : BaseBleData() {

    companion object{
        /**
         * This is one shared default instance. Because its fields are var, parsing into it or
         * changing it alters it for every holder of Empty.
         */
        val Empty = EbkCyclingInfo()
    }

    override fun doParse(parsePayloadHelper: BleParsePayloadHelper) {
        id = parsePayloadHelper.getByteParam(-0x5F).byteToInt()
        burningTime = parsePayloadHelper.getBytesParam(-0x5E).bytesToIntLittleEndianCoding()
        // Miles and speed go through the short decoder, while the time and total fields use the
        // int decoder.
        miles = parsePayloadHelper.getBytesParam(-0x5D).bytesToShortLittleEndianCoding().toInt()
        speed = parsePayloadHelper.getBytesParam(-0x5C).bytesToShortLittleEndianCoding().toInt()
        totalBurningTime = parsePayloadHelper.getBytesParam(-0x5B).bytesToIntLittleEndianCoding()
        totalMiles = parsePayloadHelper.getBytesParam(-0x5A).bytesToIntLittleEndianCoding()
    }

    /**
     * 总的运动小时数
     */
    fun getTotalBurningHours(): Int {
        // Integer division truncates at each step: a totalBurningTime of 7199 gives 7199/60 = 119,
        // then 119/60 = 1.
        return (totalBurningTime / 60 / 60)
    }
}
