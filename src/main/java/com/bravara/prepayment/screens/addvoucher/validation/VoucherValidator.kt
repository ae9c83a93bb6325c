/*
 * Declares the three outcomes of checking a voucher: Success, a typed Warning or a typed Error.
 * Callers branch on the concrete class.
 */
package com.bravara.prepayment.screens.addvoucher.validation

import com.bravara.prepayment.models.Voucher

interface VoucherValidator {

    fun validateVoucher(voucher: Voucher?): Result

    interface Result {

        object Success : Result

        data class Warning(
                val type: Type,
        ) : Result {

            enum class Type {
                ALREADY_PAID
            }
        }

        data class Error(
                val type: Type,
        ) : Result {

            /**
             * The message provider's when over these constants is exhaustive, so a new constant
             * fails to compile there until it gets a string.
             */
            enum class Type {
                NOT_FOUND,
                NOT_ACTIVATED,
                IN_USE,
                PREPAYMENT_FOR_SUSPENDED_DEVICE,
                REACTIVATION_FOR_NOT_SUSPENDED_DEVICE
            }
        }
    }
}
