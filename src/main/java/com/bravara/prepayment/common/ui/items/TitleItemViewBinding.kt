package com.bravara.prepayment.common.ui.items

import android.widget.TextView

import androidx.viewbinding.ViewBinding

/** Layout binding for a title item. */
interface TitleItemViewBinding : ViewBinding {

    /** Title of an item. */
    val tvTitle: TextView
}
