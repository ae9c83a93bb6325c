/*
 * Builds a voucher-number controller from a field character limit plus submit and cancel
 * listeners.
 */
package com.bravara.prepayment.screens.addvoucher.vouchernumber

interface VoucherNumberControllerFactory {
    fun createController(
            fieldMaxChars: Int,
            onSubmit: VoucherNumberController.OnSubmitListener,
            onCancel: VoucherNumberController.OnCancelListener,
    ): VoucherNumberController
}
