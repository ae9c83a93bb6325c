/*
 * Models a device's prepaid service: its type, prepaid months, expiry, notice days and status.
 * Status and Type are both built from integer codes, and Type reuses the Voucher.Type code table.
 */
package com.bravara.prepayment.models

import com.bravara.prepayment.common.resources.StringLocalizer
import com.telvilix.R
import java.util.Date

data class PrepaidService(
    val deviceId: String,
    val type: Type,
    val prepaidMonths: Int,
    val expirationDate: Date,
    val notifyDays: Int,
    val isSupported: Boolean,
    val status: Status,
    val isPrepaid: Boolean,
) {
    /**
     * True only when the status is ACTIVE.
     */
    val isActive: Boolean get() = status.isActive

    enum class Status(val value: Int) {
        NOT_INITIALIZED(0),
        ACTIVE(1),
        DEALER_DEACTIVATED(2),
        BILLING_DEACTIVATED(3),
        DEVICE_DEACTIVATED(4),
        DEACTIVATED(5),
        ;

        val isActive: Boolean
            get() = this == ACTIVE

        /**
         * Every status except NOT_INITIALIZED and ACTIVE counts as suspended. The exhaustive when
         * forces a choice for any new entry.
         */
        val isSuspended: Boolean
            get() =
                when (this) {
                    NOT_INITIALIZED, ACTIVE -> false
                    DEALER_DEACTIVATED, BILLING_DEACTIVATED, DEVICE_DEACTIVATED, DEACTIVATED -> true
                }

        val isDealerDeactivated: Boolean
            get() = this == DEALER_DEACTIVATED

        companion object {
            /**
             * Unknown codes, such as 9, read as NOT_INITIALIZED rather than failing.
             */
            fun from(value: Int) = entries.find { it.value == value } ?: NOT_INITIALIZED
        }
    }

    sealed class Type {
        abstract val value: Int
        data object SIM : Type() {
            override val value: Int = 1
        }

        data object IoT : Type() {
            override val value: Int = 7
        }

        data class Other(override val value: Int) : Type()

        /**
         * Other passes its raw code as a format argument to its string.
         */
        fun displayName(localizer: StringLocalizer): String =
            when (this) {
                is SIM -> localizer.localizeString(R.string.prepaid_service_type_communications)
                is IoT -> localizer.localizeString(R.string.prepaid_service_type_iot)
                is Other -> localizer.localizeString(R.string.prepaid_service_type_other, value)
            }

        companion object {
            /**
             * For example, 3 maps to SIM_ACTIVATE_SIM_BACKUP_EXTENDED and so to SIM, and 7 gives
             * IoT. An unknown code such as 9 falls back to SIM_NONE and yields Other(0).
             */
            fun from(value: Int): Type = Voucher.Type.from(value).toServiceType()
        }
    }
}
