/*
 * Int response codes, with general results at the top level and feature codes grouped in nested
 * objects by range: 0x10 for passwords, 0x20 for Wi-Fi, 0x30 for lock on/off, 0x40 for calibration
 * and 0x50 for fingerprint.
 */
package com.galnolor.esiotkit.ble.protocol.constant

object BleResponseCode {
    const val SUCCESS = 0x00
    const val FAIL = 0x01
    const val ACCOUNT_VERIFICATION_FAILED = 0x02
    const val TIMESTAMP_VERIFICATION_FAILED = 0x03
    const val PARAMETER_VALIDATION_FAILED = 0x04
    const val NO_MORE_DATA = 0x05
    /**
     * 0x06 is not defined in this set.
     */
    const val DEVICE_BUSY = 0x07
    /**
     * 0xFF is the largest unsigned byte value; narrowed to a signed Byte it reads -1.
     */
    const val TIMEOUT = 0xFF

    object Pw {
        const val USER_CAPACITY_IS_FULL = 0x10
        const val PW_IS_EXIST = 0x11
        const val wrong_pw_length = 0x12
        const val wrong_user_id = 0x13
    }

    object Fingerprint {
        const val REGISTER_SUCCESS = 0x50
        const val PRESS_SUCCESS = 0x51
        const val USER_IS_FULL = 0x52
        const val IS_EXIST = 0x53
        const val MANUAL_CANCEL = 0x54
        const val SENSOR_ABNORMALITY = 0x55
        const val OVER_TIME = 0x56
        const val OVERLAPPING = 0x57
        const val BLURRY = 0x58
        const val WET_FINGER = 0x59
        const val PRESS_SHORT = 0x5A
        const val DIRTY_FINGER = 0x5B
        const val USERID_DOES_NOT_EXIST = 0x5C
    }

    object Wifi {
        const val SCAN_WIFI_FAIL = 0x21
        const val WIFI_PW_ERROR = 0x22
        const val WIFI_CONNECT_OTHER_FAIL = 0x23
        const val GET_IP_FAIL = 0x24
        const val DEVICE_COMMUNICATE_FAIL = 0x25
    }

    object OnOffLock {
        const val OPEN_LOCK_WHEN_OPEN = 0x30
        const val CLOSE_LOCK_WHEN_CLOSE = 0x31
    }

    object CalibrateLock {
        const val GEOMAGNETISM_FAIL = 0x40
        const val GYRO_FAIL = 0x41
        /**
         * Same name as Fingerprint.OVER_TIME but a different value, 0x42 against 0x56, so the
         * nested object must always be named.
         */
        const val OVER_TIME = 0x42
    }
}
