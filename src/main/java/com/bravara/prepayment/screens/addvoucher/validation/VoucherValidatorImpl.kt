/*
 * Checks a possibly null voucher against ordered rules and returns the first one that matches, or
 * Success when none do.
 */
package com.bravara.prepayment.screens.addvoucher.validation

import com.bravara.prepayment.models.Voucher

class VoucherValidatorImpl : VoucherValidator {

    override fun validateVoucher(voucher: Voucher?): VoucherValidator.Result = when {
        voucher == null -> VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.NOT_FOUND)
        voucher.type == Voucher.Type.SIM_NONE -> VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.NOT_FOUND)
        !voucher.isActivated -> VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.NOT_ACTIVATED)
        voucher.isInUse -> VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.IN_USE)
        // On a suspended service, a non-prepayment voucher returns Success here, before the
        // prepaid-months warning below is ever checked.
        voucher.serviceStatus.isSuspended -> {
            if (voucher.rechargeType == Voucher.RechargeType.PREPAYMENT) {
                VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.PREPAYMENT_FOR_SUSPENDED_DEVICE)
            } else {
                VoucherValidator.Result.Success
            }
        }
        // Only vouchers for services that are not suspended reach this line, so any reactivation
        // voucher here is rejected.
        voucher.rechargeType == Voucher.RechargeType.REACTIVATION -> VoucherValidator.Result.Error(VoucherValidator.Result.Error.Type.REACTIVATION_FOR_NOT_SUSPENDED_DEVICE)
        // For example, an otherwise valid voucher with 2 remaining prepaid months gets
        // ALREADY_PAID, while one with 0 months gets Success.
        voucher.remainingPrepaidMonths > 0 -> VoucherValidator.Result.Warning(VoucherValidator.Result.Warning.Type.ALREADY_PAID)
        else -> VoucherValidator.Result.Success
    }
}
