/*
 * Command codes for the BLE protocol, kept as Int constants and grouped in three nested objects by
 * numeric range: Link from 0x01, CommonBusiness from 0x21 to 0x30, and EBK from 0x96 to 0xD4.
 * BaseBleRequest.getCommandCode returns an Int, so these values pass to it without conversion.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleCommandCode {

    object Link {
        const val CONNECT = 0x01
        const val DISCONNECT = 0x02
        const val CAPACITY_NEGOTIATION = 0x03
        const val CAPACITY_RENEGOTIATION = 0x04
        const val SET_CAPACITY = 0x05
        const val DEBUG_PROTOCOL = 0x06
        const val PROTOCOL_ERROR_CODE = 0x07
    }

    object CommonBusiness {
        const val GET_PUBLIC_KEY = 0x21
        const val VERIFY_IDENTIFY = 0x22
        const val BIND = 0x23
        const val UNBIND = 0x24
        const val SET_PW = 0x25
        const val GET_PW = 0x26
        const val UPDATE_PW = 0x27
        const val DELETE_PW = 0x28
        const val GET_DEVICE_INFO = 0x29
        const val GET_VERSION = 0x2A
        const val SYNC_TIME = 0x2B
        const val GET_OTA_STATUS = 0x2C
        const val OTA_OPERATION = 0x2D
        const val OTA_DATA_SENDING = 0x2E
        const val RESET = 0x2F
        const val BIND_SUCCESS = 0x30
    }

    /**
     * Most EBK features take a run of four consecutive codes in the order get, set, subscribe,
     * notify; for example work mode is 0x96 to 0x99 and battery info is 0x9E to 0xA1.
     */
    object EBK {
        /**
         * Every EBK value is above 0x7F, so narrowing one to a signed Byte gives a negative
         * number, e.g. 0x96 becomes -106.
         */
        const val GET_WORK_MODE = 0x96
        const val SET_WORK_MODE = 0x97
        const val SUBSCRIBE_WORK_MODE = 0x98
        const val NOTIFY_WORK_MODE = 0x99
        const val GET_MOVEMENT_STATUS = 0x9A
        const val SET_MOVEMENT_STATUS = 0x9B
        const val SUBSCRIBE_MOVEMENT_STATUS = 0x9C
        const val NOTIFY_MOVEMENT_STATUS = 0x9D
        const val GET_BATTERY_INFO = 0x9E
        const val SET_BATTERY_INFO = 0x9F
        const val SUBSCRIBE_BATTERY_INFO = 0xA0
        const val NOTIFY_BATTERY_INFO = 0xA1
        const val GET_LIGHT_INFO = 0xA2
        const val SET_LIGHT_INFO = 0xA3
        const val SUBSCRIBE_LIGHT_INFO = 0xA4
        const val NOTIFY_LIGHT_INFO = 0xA5
        const val GET_SOUND_INFO = 0xA6
        const val SET_SOUND_INFO = 0xA7
        const val SUBSCRIBE_SOUND_INFO = 0xA8
        const val NOTIFY_SOUND_INFO = 0xA9
        const val GET_BODY_INFO = 0xAA
        const val SET_BODY_INFO = 0xAB
        const val SUBSCRIBE_BODY_INFO = 0xAC
        const val NOTIFY_BODY_INFO = 0xAD
        /**
         * The four-code run breaks here: dashboard info has only get and set, key events only
         * subscribe and notify, and wrong messages have get, subscribe and notify but no set.
         */
        const val GET_DASHBOARD_INFO = 0xAE
        const val SET_DASHBOARD_INFO = 0xAF
        const val SUBSCRIBE_KEY_EVENT = 0xB0
        const val NOTIFY_KEY_EVENT = 0xB1
        const val GET_WRONG_MESSAGE = 0xB2
        const val SUBSCRIBE_WRONG_MESSAGE = 0xB3
        const val NOTIFY_WRONG_MESSAGE = 0xB4
        const val GET_CYCLING_INFO = 0xB5
        const val SET_CYCLING_INFO = 0xB6
        const val SUBSCRIBE_CYCLING_INFO = 0xB7
        const val NOTIFY_CYCLING_INFO = 0xB8
        const val GET_VERSION_INFO = 0xB9
        const val SET_VIRTUAL_VERSION = 0xBA
        const val SET_PASSWORD = 0xBB
        const val GET_PASSWORD = 0xBC
        const val RESET_PASSWORD = 0xBD
        const val GET_BIKE_SETTING = 0xBE
        const val SET_BIKE_SETTING = 0xBF
        const val SET_SERIAL_NUMBER = 0xC0
        const val GET_SERIAL_NUMBER = 0xC1
        const val GET_ASSIST_RATIO = 0xC2
        const val SET_ASSIST_RATIO = 0xC3
        const val START_OTA = 0xC4
        const val GET_BIKE_STATUS = 0xC5
        const val NOTIFY_BIKE_STATUS = 0xC6
        /**
         * Codes 0xC7 through 0xCF are not defined here; the Wi-Fi OTA group starts at 0xD0.
         */
        const val START_WIFI_OTA = 0xD0
        const val GET_FIRMWARE_VERSION = 0xD1
        const val SET_UPGRADE_INFO = 0xD2
        const val SET_WIFI_INFO = 0xD3
        const val GET_WIFI_OTA_RESULT = 0xD4
    }
}
