/*
 * Abstracts creating a ConfirmVoucherView from the app's own Context wrapper.
 */
package com.bravara.prepayment.screens.addvoucher.confirm

import com.bravara.prepayment.common.ui.context.Context

internal interface ConfirmVoucherViewFactory {
    fun createConfirmVoucherView(context: Context): ConfirmVoucherView
}
