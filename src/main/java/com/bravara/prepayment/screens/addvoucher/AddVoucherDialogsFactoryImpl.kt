/*
 * Builds the add-voucher dialogs with AlertDialogBuilderImpl and returns the configured builder
 * itself as the Dialog. The configured builders mark their dialog as not cancelable and take their
 * titles and button labels from string resources. The confirmation dialog embeds a view made by
 * the injected view factory.
 */
package com.bravara.prepayment.screens.addvoucher

import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.common.ui.alert.AlertDialogBuilder
import com.bravara.prepayment.common.ui.alert.AlertDialogBuilderImpl
import com.bravara.prepayment.common.ui.alert.Dialog
import com.bravara.prepayment.common.ui.alert.DialogActionListener
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.screens.addvoucher.confirm.ConfirmVoucherViewFactory
import com.bravara.prepayment.screens.addvoucher.confirm.ConfirmVoucherViewFactoryImpl
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVM
import com.telvilix.R

internal class AddVoucherDialogsFactoryImpl(
    private val confirmVoucherViewFactory: ConfirmVoucherViewFactory = ConfirmVoucherViewFactoryImpl(),
    private val localizer: StringLocalizer = StringLocalizerImpl()
) : AddVoucherDialogsFactory {

    /**
     * Returns an unconfigured builder with no title, message or buttons.
     */
    override fun enterVoucherNumberDialog(): AlertDialogBuilderImpl {
        return AlertDialogBuilderImpl()
    }

    /**
     * Only an OK button is added, and its listener is null.
     */
    override fun errorDialog(message: String): AlertDialogBuilder {
        return AlertDialogBuilderImpl()
            .setCancelable(false)
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
    }
    /**
     * The negative button has no listener, and onContinueListener is attached only to OK; it
     * receives the dialog so that it can dismiss it, as the controller does.
     */
    override fun attentionDialog(message: String, onContinueListener: DialogActionListener): AlertDialogBuilder {
        return AlertDialogBuilderImpl()
            .setCancelable(false)
            .setTitle(R.string.attention)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok, onContinueListener)
    }

    override fun confirmationDialog(
        vm: ConfirmVoucherVM,
        context: Context,
        onConfirmListener: DialogActionListener
    ): Dialog {
        return AlertDialogBuilderImpl()
            .setCancelable(false)
            .setTitle(R.string.prepayment_add_voucher_confirm_title)
            .setView(
                confirmVoucherViewFactory.createConfirmVoucherView(context).apply {
                    // The view is configured with the view model before it is handed to setView.
                    configure(vm)
                }
            )
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm, onConfirmListener)
    }

}
