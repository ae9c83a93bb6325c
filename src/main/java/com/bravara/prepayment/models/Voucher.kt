/*
 * Describes a prepaid voucher and, through its Type codes, which service type it funds and whether
 * it prepays or reactivates. serviceType and rechargeType are recomputed from type on each read.
 */
package com.bravara.prepayment.models

data class Voucher(
    val type: Type,
    val number: String,
    val prepaidMonths: Int,
    val isActivated: Boolean,
    val isInUse: Boolean,
    val deviceId: String?,
    val remainingPrepaidMonths: Int,
    val serviceStatus: PrepaidService.Status,
) {
    val serviceType: PrepaidService.Type
        get() = type.toServiceType()

    val rechargeType: RechargeType?
        get() = type.toRechargeType()

    enum class RechargeType {
        PREPAYMENT,
        REACTIVATION,
    }

    enum class Type(val value: Int) {
        SIM_NONE(0),
        SIM_PREPAY(1),
        SIM_ACTIVATE(2),
        SIM_ACTIVATE_SIM_BACKUP_EXTENDED(3),
        SIM_ACTIVATE_SIM_BACKUP_PREMIUM(4),
        SIM_PREPAY_SIM_BACKUP_EXTENDED(5),
        SIM_PREPAY_SIM_BACKUP_PREMIUM(6),
        IOT_PREPAY(7),
        ;

        /**
         * Looks the entry up again by its own code, which returns this same entry because codes
         * are unique. All six SIM codes collapse to SIM.
         */
        fun toServiceType(): PrepaidService.Type =
            when (from(value)) {
                SIM_PREPAY,
                SIM_ACTIVATE,
                SIM_ACTIVATE_SIM_BACKUP_EXTENDED,
                SIM_ACTIVATE_SIM_BACKUP_PREMIUM,
                SIM_PREPAY_SIM_BACKUP_EXTENDED,
                SIM_PREPAY_SIM_BACKUP_PREMIUM,
                -> PrepaidService.Type.SIM
                IOT_PREPAY -> PrepaidService.Type.IoT
                // SIM_NONE has code 0, so this always yields Other(0).
                SIM_NONE -> PrepaidService.Type.Other(value)
            }

        fun toRechargeType(): RechargeType? =
            when (this) {
                SIM_PREPAY, SIM_PREPAY_SIM_BACKUP_EXTENDED, SIM_PREPAY_SIM_BACKUP_PREMIUM ->
                    RechargeType.PREPAYMENT
                SIM_ACTIVATE, SIM_ACTIVATE_SIM_BACKUP_EXTENDED, SIM_ACTIVATE_SIM_BACKUP_PREMIUM ->
                    RechargeType.REACTIVATION
                // These two entries have no recharge kind.
                IOT_PREPAY, SIM_NONE -> null
            }

        companion object {
            /**
             * Unknown codes, such as 8, fall back to SIM_NONE rather than failing.
             */
            fun from(value: Int) = entries.find { it.value == value } ?: SIM_NONE
        }
    }
}
