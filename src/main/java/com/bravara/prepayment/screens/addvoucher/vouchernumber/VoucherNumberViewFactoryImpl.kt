package com.bravara.prepayment.screens.addvoucher.vouchernumber

import com.bravara.prepayment.common.ui.view.AndroidView
import com.bravara.prepayment.common.ui.view.View

/**
 * Creates Voucher Number screen's compatibility (implementation) view (Android platform)
 */
class VoucherNumberViewFactoryImpl : VoucherNumberViewFactory {

    /**
     * The parent must be an AndroidView; any other View fails the cast with ClassCastException.
     */
    override fun createView(parent: View): VoucherNumberViewImpl {
        return VoucherNumberViewImpl(view = (parent as AndroidView).view)
    }

}
