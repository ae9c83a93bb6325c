/*
 * Contract for voucher-number entry that is configured on a parent view, with callbacks for a
 * submitted number or for cancellation.
 */
package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.View

interface VoucherNumberController {

    fun configure(parent: View)

    fun interface OnSubmitListener {
        fun onSubmit(voucherNumber: String)
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

}
