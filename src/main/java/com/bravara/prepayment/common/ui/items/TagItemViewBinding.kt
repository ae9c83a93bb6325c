package com.bravara.prepayment.common.ui.items

import android.widget.TextView

import androidx.viewbinding.ViewBinding

/** Layout binding for a tag item. */
interface TagItemViewBinding : ViewBinding {

    /** Tag of an item. */
    val tvTag: TextView
}
