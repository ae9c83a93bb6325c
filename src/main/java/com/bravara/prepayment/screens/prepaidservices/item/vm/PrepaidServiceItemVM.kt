/*
 * Holds the display-ready fields for one prepaid service row. A null subtitle, caption or tag
 * hides that text view.
 */
package com.bravara.prepayment.screens.prepaidservices.item.vm

import androidx.annotation.DrawableRes
import com.bravara.prepayment.common.ui.adapter.ItemVM

data class PrepaidServiceItemVM(
    override val id: Int,
    val image: Int,
    val title: String,
    val subtitle: String?,
    val caption: String?,
    val tag: String?,
    @DrawableRes
    val tagBackground: Int?,
    val enabled: Boolean
) : ItemVM<Int>
