/*
 * Maps a Voucher to a ConfirmVoucherVM, localizing the service name and formatting the prepaid
 * months.
 */
package com.bravara.prepayment.screens.addvoucher.confirm.vm

import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.models.Voucher
import com.telvilix.R

internal class ConfirmVoucherVMFactoryImpl (
    private val localizer: StringLocalizer = StringLocalizerImpl()
) : ConfirmVoucherVMFactory {
    override fun createVm(voucher: Voucher): ConfirmVoucherVM {
        return ConfirmVoucherVM(
            voucher.number,
            voucher.serviceType.displayName(localizer),
            if (voucher.rechargeType == Voucher.RechargeType.REACTIVATION) {
                ""
            } else {
                // Only non-reactivation vouchers reach here; reactivation gets an empty period,
                // which ConfirmVoucherViewImpl treats as hiding the period row.
                localizer.localizeString(R.string.prepaid_service_voucher_period_x_months, voucher.prepaidMonths)
            }
        )
    }
}
