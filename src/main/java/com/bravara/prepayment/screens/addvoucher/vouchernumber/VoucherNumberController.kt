package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.View

interface VoucherNumberController {

    fun configure(parent: View)

    interface OnSubmitListener {
        // Receives the submitted field text as one string.
        fun onSubmit(texts: String)
    }

    interface OnCancelListener {
        fun onCancel()
    }

}
