package com.bravara.prepayment.common.ui.items

import android.widget.TextView

import androidx.viewbinding.ViewBinding

/** Layout binding for a subtitle item. */
interface SubtitleItemViewBinding : ViewBinding {

    /** Subtitle of an item. */
    val tvSubtitle: TextView
}
