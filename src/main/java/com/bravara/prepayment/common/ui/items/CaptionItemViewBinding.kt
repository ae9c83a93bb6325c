package com.bravara.prepayment.common.ui.items

import android.widget.TextView

import androidx.viewbinding.ViewBinding

/** Layout binding for a caption item.*/
interface CaptionItemViewBinding : ViewBinding {

    /** Caption of an item. */
    val tvCaption: TextView
}
