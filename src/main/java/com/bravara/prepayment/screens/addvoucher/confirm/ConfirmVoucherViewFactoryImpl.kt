/*
 * Builds ConfirmVoucherViewImpl instances using a LayoutInflater taken from the Android context
 * inside the wrapper.
 */
package com.bravara.prepayment.screens.addvoucher.confirm

import android.view.LayoutInflater
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.common.ui.context.ContextImpl

internal class ConfirmVoucherViewFactoryImpl : ConfirmVoucherViewFactory {
    override fun createConfirmVoucherView(context: Context): ConfirmVoucherViewImpl {
        // The cast throws ClassCastException for any Context other than ContextImpl.
        val inflater = LayoutInflater.from((context as ContextImpl).context)

        return ConfirmVoucherViewImpl(inflater)
    }
}
