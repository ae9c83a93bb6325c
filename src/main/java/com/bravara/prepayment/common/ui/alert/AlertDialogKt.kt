/*
 * Adapts Android dialog types to this package's dialog interfaces. asAlertDialog returns a new
 * wrapper around the same AppCompat dialog on each call. The wrapper forwards show and dismiss,
 * ignores the Context argument, and enables or disables all three standard buttons together.
 * JvmName fixes the Java class name for these functions as AlertDialogKt.
 */
@file:JvmName("AlertDialogKt")

package com.bravara.prepayment.common.ui.alert

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog as AppCompatAlertDialog
import androidx.fragment.app.DialogFragment
import com.bravara.prepayment.common.ui.context.Context

fun AppCompatAlertDialog.asAlertDialog(): AlertDialog {
    return object : AlertDialog {
        override fun setActionsEnabled(actionsEnabled: Boolean) {
            listOf(
                DialogInterface.BUTTON_NEUTRAL,
                DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_POSITIVE
            )
                .map(this@asAlertDialog::getButton)
                .forEach { it.isEnabled = actionsEnabled }
        }

        override fun show(context: Context) {
            this@asAlertDialog.show()
        }

        override fun dismiss() {
            this@asAlertDialog.dismiss()
        }
    }
}

fun DialogFragment.asDismissable(): Dismissable {
    return DialogFragmentDismissableImpl(this)
}
