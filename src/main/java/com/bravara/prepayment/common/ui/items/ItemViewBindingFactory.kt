package com.bravara.prepayment.common.ui.items

import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

/** Layout binding for a recycler view item. */
interface ItemViewBindingFactory<ItemViewBinding : ViewBinding> {

    /** Create a layout binding of type [ItemViewBinding] for any type of view [type].
     *
     * @param parent Parent view used to inflate the view.
     * @param type Type of view the item view should represent.
     */
    fun createItemView(parent: ViewGroup, type: Int): ItemViewBinding
}
