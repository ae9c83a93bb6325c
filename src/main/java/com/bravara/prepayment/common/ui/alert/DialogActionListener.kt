/*
 * Callback that receives the dialog wrapper when a button click or show event fires.
 */
package com.bravara.prepayment.common.ui.alert

fun interface DialogActionListener {
    fun onAction(dialog: AlertDialog)
}
