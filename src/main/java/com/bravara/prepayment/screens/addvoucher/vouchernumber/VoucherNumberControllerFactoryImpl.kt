/*
 * Default factory that passes its three arguments unchanged, by name, to
 * VoucherNumberControllerImpl.
 */
package com.bravara.prepayment.screens.addvoucher.vouchernumber

class VoucherNumberControllerFactoryImpl : VoucherNumberControllerFactory {

    /**
     * The return type is narrowed to VoucherNumberControllerImpl, so callers holding this class
     * get the concrete type without a cast.
     */
    override fun createController(
            fieldMaxChars: Int,
            onSubmit: VoucherNumberController.OnSubmitListener,
            onCancel: VoucherNumberController.OnCancelListener,
    ): VoucherNumberControllerImpl = VoucherNumberControllerImpl(
            fieldMaxChars = fieldMaxChars,
            onSubmit = onSubmit,
            onCancel = onCancel
    )
}
