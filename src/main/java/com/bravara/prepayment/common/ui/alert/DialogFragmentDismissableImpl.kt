/*
 * Lets callers dismiss a dialog fragment via Dismissable without keeping it strongly referenced.
 */
package com.bravara.prepayment.common.ui.alert

import androidx.fragment.app.DialogFragment

import java.lang.ref.WeakReference

/** Implementation of [Dismissable]. */
class DialogFragmentDismissableImpl(
    fragmentDialog: DialogFragment
) : Dismissable {

    private val fragmentDialog: WeakReference<DialogFragment> = WeakReference(fragmentDialog)

    override fun dismiss() {
        // No-op if the dialog was already garbage collected.
        fragmentDialog.get()?.dismiss()
    }
}
