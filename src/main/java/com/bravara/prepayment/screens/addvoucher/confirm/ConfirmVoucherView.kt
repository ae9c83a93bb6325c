/*
 * Declares a view that displays a ConfirmVoucherVM passed to configure.
 */
package com.bravara.prepayment.screens.addvoucher.confirm

import com.bravara.prepayment.common.ui.view.View
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVM

internal interface ConfirmVoucherView : View {
    fun configure(vm: ConfirmVoucherVM)
}
