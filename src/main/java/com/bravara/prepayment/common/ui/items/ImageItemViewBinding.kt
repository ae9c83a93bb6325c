package com.bravara.prepayment.common.ui.items

import android.widget.ImageView

import androidx.viewbinding.ViewBinding

/** Layout binding for an image item. */
interface ImageItemViewBinding : ViewBinding {

    /** Image of an item. */
    val ivImage: ImageView
}
