/*
 * Describes a fluent dialog builder: each setter records one property and returns the builder for
 * chaining, and show turns the recorded state into a visible dialog. Positive and negative buttons
 * default to no click action, while the neutral button's action must be passed explicitly,
 * possibly as null. The builder is itself a Dialog, so it can go wherever only show is needed.
 */
package com.bravara.prepayment.common.ui.alert

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.common.ui.view.View

interface AlertDialogBuilder : Dialog {
    fun setIcon(@DrawableRes iconResId: Int): AlertDialogBuilder

    fun setTitle(@StringRes titleResId: Int): AlertDialogBuilder

    fun setMessage(@StringRes messageResId: Int): AlertDialogBuilder

    fun setMessage(message: String): AlertDialogBuilder

    fun setPositiveButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener? = null
    ): AlertDialogBuilder

    fun setPositiveButtonEnabled(enabled: Boolean): AlertDialogBuilder

    fun setNeutralButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener?
    ): AlertDialogBuilder

    fun setNegativeButton(
        @StringRes titleResId: Int,
        onClick: DialogActionListener? = null
    ): AlertDialogBuilder

    fun setOnShowListener(listener: DialogActionListener): AlertDialogBuilder

    fun setCancelable(cancelable: Boolean): AlertDialogBuilder

    fun setView(view: View): AlertDialogBuilder

    override fun show(context: Context)
}
