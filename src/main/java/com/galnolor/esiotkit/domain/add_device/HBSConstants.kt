/*
 * Command codes for the add-device exchange, led by a shared version byte and device type byte.
 * Each nested object pairs a command byte, numbered 0 to 5, with the response values that mean
 * success, failure or still sending.
 */
package com.galnolor.esiotkit.domain.add_device

object HBSConstants {
    const val VERSION_CODE: Byte = 1
    const val DEVICE_TYPE: Byte = 0

    object GetWifi {
        const val CMD: Byte = 0
        const val RESPONSE_SUCCESS = 0
    }

    object SetWifi {
        const val CMD: Byte = 1
        const val RESPONSE_SUCCESS = 0
    }

    object CheckWifi {
        const val CMD: Byte = 2
        /**
         * Unlike GetWifi and SetWifi, where 0 means success, CheckWifi succeeds on 2.
         */
        const val RESPONSE_SUCCESS = 2
    }

    object InternetConnected {
        const val CMD: Byte = 3
        const val RESPONSE_INTERNET_SUCCESS = 1
        /**
         * This command has two success codes, one for internet and one for P2P.
         */
        const val RESPONSE_P2P_SUCCESS = 3
    }

    object SetAccount {
        const val CMD: Byte = 4
        const val RESPONSE_SUCCESS = 0
        const val RESPONSE_FAIL = -1
        const val RESPONSE_SENDING = -2
    }

    object SetBindInfo {
        const val CMD: Byte = 5

        // 小于0认为执行失败， 值为0表示执行成功，值为1表示执行成功，需要配网流程等待动画
        const val RESPONSE_SUCCESS = 0
        const val RESPONSE_SUCCESS_WAIT = 1
        const val RESPONSE_FAIL = -1
        const val RESPONSE_SENDING = -2
    }
}
