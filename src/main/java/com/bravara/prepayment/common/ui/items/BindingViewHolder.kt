package com.bravara.prepayment.common.ui.items

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Extension of [RecyclerView.ViewHolder] which exposes a [ViewBinding] interface. */
class BindingViewHolder<ItemVB : ViewBinding>(
    val viewBinding: ItemVB
) : RecyclerView.ViewHolder(viewBinding.root)
