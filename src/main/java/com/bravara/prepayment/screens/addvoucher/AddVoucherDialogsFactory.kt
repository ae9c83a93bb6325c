/*
 * Declares the dialogs the add-voucher flow shows; each method returns a Dialog that the caller
 * still has to show.
 */
package com.bravara.prepayment.screens.addvoucher

import com.bravara.prepayment.common.ui.alert.Dialog
import com.bravara.prepayment.common.ui.alert.DialogActionListener
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVM

internal interface AddVoucherDialogsFactory {

    fun enterVoucherNumberDialog(): Dialog

    fun errorDialog(message: String): Dialog

    fun attentionDialog(message: String, onContinueListener: DialogActionListener): Dialog

    /**
     * The context is needed because the confirmation content is a view built from it.
     */
    fun confirmationDialog(vm: ConfirmVoucherVM, context: Context, onConfirmListener: DialogActionListener): Dialog

}
