/*
 * Wraps Android contexts and fragments into the app's Context types.
 */
@file:JvmName("ContextKt")

package com.bravara.prepayment.common.ui.context

import androidx.fragment.app.Fragment

fun android.content.Context.asContext() =
    ContextImpl(this)


fun Fragment.asParentContextProvider(): ContextProvider = object : ContextProvider {

    // Evaluated on each read: parent fragment's context, else the activity, else null.
    override val context: Context?
        get() = (parentFragment?.context ?: activity)?.let(::ContextImpl)
}
