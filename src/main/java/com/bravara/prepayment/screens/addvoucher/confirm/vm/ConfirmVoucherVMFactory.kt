/*
 * Turns a Voucher model into the strings the confirm screen shows.
 */
package com.bravara.prepayment.screens.addvoucher.confirm.vm

import com.bravara.prepayment.models.Voucher

internal interface ConfirmVoucherVMFactory {
    fun createVm(voucher: Voucher): ConfirmVoucherVM
}
