package com.bravara.prepayment.common.ui.items

import androidx.viewbinding.ViewBinding

/** Binding helper used to bind a layout with a view model. */
interface ItemViewVMBinder<ItemVB : ViewBinding, ItemVM> {

    /** Bind a layout with an associated view model. */
    fun bind(vb: ItemVB, vm: ItemVM)
}
