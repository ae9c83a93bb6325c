package com.galnolor.esiotkit.ble.constant

/**
 * Module, action and status values are single bytes. Modules run from 0x00 to 0x05.
 */
object EbkOtaConstants {

    // 模块（*）
    const val MODULE_DEFAULT: Byte = 0x00
    // MCU（*）
    const val MODULE_MCU: Byte = 0x01
    // Sound（*）
    const val MODULE_SOUND: Byte = 0x02
    // Sport controller（*）
    const val MODULE_SPORT_CONTROLLER: Byte = 0x03
    // Moto controller（*）
    const val MODULE_MOTO_CONTROLLER: Byte = 0x04
    // BMS（*）
    const val MODULE_BMS: Byte = 0x05


    // Action：OTA动作（*）
    const val ACTION_START: Byte = 0x00    // 开始ota
    const val ACTION_EXIT: Byte = 0x01    // 退出ota
    const val ACTION_TRANSFER_FINISH: Byte = 0x02    // 传输完成

    // Status：当前状态
    const val STATUS_NORMAL: Byte = 0x00    // 正常状态
    /**
     * Status runs from normal through checking to a pass or fail result.
     */
    const val STATUS_OTA: Byte = 0x01    // 正在OTA
    const val STATUS_CHECKING_DATA: Byte = 0x02    // 正在校验数据
    const val STATUS_CHECK_DATA_SUCCESS: Byte = 0x03    // 校验data成功
    const val STATUS_CHECK_DATA_FAILED: Byte = 0x04    // 校验data失败

}
