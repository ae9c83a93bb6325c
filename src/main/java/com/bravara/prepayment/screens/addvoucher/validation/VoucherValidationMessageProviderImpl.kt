/*
 * Maps the validator's verdict on a voucher to localized error or warning text, returning null
 * when the verdict is of the other kind. Each method calls the validator again, so a caller that
 * wants both texts runs validation twice. Error types are first mapped to a string resource and
 * then localized.
 */
package com.bravara.prepayment.screens.addvoucher.validation

import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.models.Voucher
import com.bravara.prepayment.screens.addvoucher.validation.VoucherValidator.Result.Error.Type
import com.bravara.prepayment.screens.addvoucher.validation.VoucherValidator.Result.Warning
import com.telvilix.R

class VoucherValidationMessageProviderImpl(
    private val validator: VoucherValidator = VoucherValidatorImpl(),
    private val localizer: StringLocalizer = StringLocalizerImpl(),
) : VoucherValidationMessageProvider {

    /**
     * With the default validator, a null voucher is reported as NOT_FOUND, so null input gives the
     * not-found text rather than null.
     */
    override fun errorMessage(voucher: Voucher?): String? = when (val result = validator.validateVoucher(voucher)) {
        is VoucherValidator.Result.Error -> {
            when (result.type) {
                Type.NOT_FOUND -> R.string.prepayment_add_voucher_error_not_found
                Type.NOT_ACTIVATED -> R.string.prepayment_add_voucher_error_not_activated
                Type.IN_USE -> R.string.prepayment_add_voucher_error_already_in_use
                Type.PREPAYMENT_FOR_SUSPENDED_DEVICE -> R.string.suspended_service_adding_prepaid_voucher
                Type.REACTIVATION_FOR_NOT_SUSPENDED_DEVICE -> R.string.not_suspended_service_adding_reactivation_voucher
            }.let(localizer::localizeString)
        }
        else -> null
    }

    override fun warningMessage(voucher: Voucher): String? = when (val result = validator.validateVoucher(voucher)) {
        is VoucherValidator.Result.Warning -> {
            when (result.type) {
                // The service type's display name and the remaining prepaid months fill the format
                // arguments, so a voucher with 3 remaining months puts 3 into the text.
                Warning.Type.ALREADY_PAID -> {
                    localizer.localizeString(R.string.prepaid_service_subscription_is_already_prepaid_until,
                            voucher.serviceType.displayName(localizer), voucher.remainingPrepaidMonths)
                }
            }
        }
        else -> null
    }
}
