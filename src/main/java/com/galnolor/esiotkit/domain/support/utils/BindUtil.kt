/*
 * Packs bind fields into one fixed-layout byte record for a device. bindInfoToBytes checks each
 * field and returns null when a required one is empty or too long. It then appends the fields
 * through addBytes in a fixed order, zero-padding each to its slot width, and copies the list into
 * a ByteArray.
 */
package com.galnolor.esiotkit.domain.support.utils

import kotlin.text.Charsets

object BindUtil {
    private const val DEVICE_SN_LEN = 16
    private const val SHORT_STR_LEN = 32
    private const val NORMAL_STR_LEN = 128
    private const val SMALL_STR_LEN = 16
    private const val COUNTRYCODE_LEN = 4

    /**
     * @param station_sn 设备SN
     * @param account 用户名
     * @param country_code 手机区号
     * @param as_domain iot后台域名
     * @param hub_name 设备昵称
     * @param time_zone 时区
     * @return ByteArray, or null when a field is empty or too long
     */
    fun bindInfoToBytes(
        station_sn: String,
        account: String,
        country_code: String,
        as_domain: String,
        hub_name: String,
        time_zone: String
    ): ByteArray? {
        var tempTimeZone = time_zone

        //time_zone
        if (time_zone.isEmpty() || time_zone.encodeToByteArray().size > SHORT_STR_LEN) {
            // An empty or over-long time zone is not an error; it becomes a zero-filled 32-byte
            // slot.
            tempTimeZone = ""
        }
        //station_sn
        var station_snBytes: ByteArray?
        station_snBytes =
            if (station_sn.isNotEmpty()) station_sn.toByteArray(Charsets.UTF_8) else return null
        // The sn slot is 17 bytes, so a 17-byte UTF-8 sn is accepted with no zero after it.
        if (station_snBytes.size > DEVICE_SN_LEN + 1) {
            return null
        }
        //account
        var accountBytes: ByteArray?
        accountBytes =
            if (account.isNotEmpty()) account.toByteArray(Charsets.UTF_8) else return null
        if (accountBytes.size > NORMAL_STR_LEN) {
            return null
        }
        //country_code
        var tempCountryCode = country_code
        if (country_code.isEmpty()) {
            tempCountryCode = ""
        } else {
            if (country_code.length > COUNTRYCODE_LEN) {
                // Country_code is the only field that is cut short instead of rejected. Its length
                // counts chars, so "+86123" keeps "+861".
                tempCountryCode = country_code.substring(0, COUNTRYCODE_LEN)
            }
        }
        //as_domain
        var as_domainBytes: ByteArray?
        as_domainBytes =
            if (as_domain.isNotEmpty()) as_domain.toByteArray(Charsets.UTF_8) else return null
        if (as_domainBytes.size > NORMAL_STR_LEN) {
            return null
        }
        //hub_name
        var hub_nameBytes: ByteArray?
        hub_nameBytes =
            if (hub_name.isNotEmpty()) hub_name.toByteArray(Charsets.UTF_8) else return null
        if (hub_nameBytes.size > SHORT_STR_LEN) {
            return null
        }

        //construct bindInfo
        val byteArrayList = ArrayList<Byte>()

        // The write order differs from the check order. When every field fits, the record is
        // 17+128+32+32+4+128 = 341 bytes.
        addBytes(byteArrayList, station_sn, DEVICE_SN_LEN + 1)
        addBytes(byteArrayList, account, NORMAL_STR_LEN)
        addBytes(byteArrayList, hub_name, SHORT_STR_LEN)
        addBytes(byteArrayList, tempTimeZone, SHORT_STR_LEN)
        addBytes(byteArrayList, tempCountryCode, COUNTRYCODE_LEN)
        addBytes(byteArrayList, as_domain, NORMAL_STR_LEN)

        val byteArray = ByteArray(byteArrayList.size)
        for ((i, byte) in byteArrayList.withIndex()) {
            byteArray[i] = byte
        }
        return byteArray
    }

    /**
     * Appends content's bytes, encoded as UTF-8 by toByteArray's default, then adds zeros up to
     * defaultLen. For example, 3 bytes in a 4-byte slot gets one zero. Content longer than
     * defaultLen is appended whole, with no padding.
     */
    fun addBytes(byteArrayList: MutableList<Byte>, content: String, defaultLen: Int) {
        val contentByteArray = content.toByteArray()
        for (byte in contentByteArray) {
            byteArrayList.add(byte)
        }
        (contentByteArray.size until defaultLen).map { byteArrayList.add(0) }
    }
}
