/*
 * Inflates a view binding for a parent and a view type.
 */
package com.bravara.prepayment.common.ui.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

fun interface ItemViewBindingFactory<Vb : ViewBinding> {
    fun create(parent: ViewGroup, type: Int): Vb
}
