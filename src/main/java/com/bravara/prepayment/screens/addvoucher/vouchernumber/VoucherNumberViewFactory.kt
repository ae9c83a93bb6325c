package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.View

/**
 * Creates Voucher Number screen's view
 */
interface VoucherNumberViewFactory {

    /**
     * Create the screen's view using the [parent] view
     */
    fun createView(parent: View): VoucherNumberView

}
