/*
 * Turns a voucher into optional error or warning text for display.
 */
package com.bravara.prepayment.screens.addvoucher.validation

import com.bravara.prepayment.models.Voucher

interface VoucherValidationMessageProvider {
    fun errorMessage(voucher: Voucher?): String?
    fun warningMessage(voucher: Voucher): String?
}
