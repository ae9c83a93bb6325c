/*
 * Adapts one inflated item layout to the full ItemViewBinding interface by finding each child view
 * by id once, when constructed.
 */
package com.bravara.prepayment.common.ui.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.telvilix.R

/** Implementation of [ItemViewBinding]. */
class ItemViewBindingImpl(
    val view: View
) : ItemViewBinding {

    /**
     * All five lookups run at construction, so the view must already hold these ids.
     */
    override val ivImage: ImageView = view.findViewById(R.id.iv_image)

    override val tvTag: TextView = view.findViewById(R.id.tv_tag)

    override val tvTitle: TextView = view.findViewById(R.id.tv_title)

    override val tvSubtitle: TextView = view.findViewById(R.id.tv_subtitle)

    override val tvCaption: TextView = view.findViewById(R.id.tv_caption)

    override fun getRoot(): View = view
}
