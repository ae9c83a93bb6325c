/*
 * Holds the three display strings ConfirmVoucherViewImpl shows, already formatted for display.
 */
package com.bravara.prepayment.screens.addvoucher.confirm.vm

internal data class ConfirmVoucherVM(
    val voucherNumberText: String,
    val serviceNameText: String,
    val periodText: String
)
