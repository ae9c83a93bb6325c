/*
 * Writes a PrepaidServiceItemVM into an ItemViewBinding row. The image and title are always set,
 * and the optional texts are shown only when present. A background tint on every view is chosen by
 * the enabled flag.
 */
package com.bravara.prepayment.screens.prepaidservices.item

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.core.view.allViews
import androidx.core.view.isVisible
import com.bravara.prepayment.common.ui.items.ItemViewBinding
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM

class PrepaidServicesItemConfiguratorImpl : PrepaidServicesItemConfigurator {

    override fun configure(vb: ItemViewBinding, vm: PrepaidServiceItemVM) {
        vb.ivImage.setImageResource(vm.image)
        vb.tvTitle.text = vm.title
        vb.tvSubtitle.apply {
            // A null value hides the view and leaves its text untouched. The caption and tag below
            // follow the same rule.
            if (vm.subtitle != null) vb.tvSubtitle.text = vm.subtitle
            isVisible = vm.subtitle != null
        }
        vb.tvCaption.apply {
            if (vm.caption != null) vb.tvCaption.text = vm.caption
            isVisible = vm.caption != null
        }
        vb.tvTag.apply {
            if (vm.tag != null) vb.tvTag.text = vm.tag
            isVisible = vm.tag != null
        }
        vm.tagBackground?.run { vb.tvTag.setBackgroundResource(this) }
        // Disabled items get a light gray tint over every view
        vb.root.allViews.forEach {
            // The tint is reapplied on every call. An enabled item gets alpha 0, which overwrites
            // any darkening left from an earlier bind of a disabled item.
            val alpha = if (vm.enabled) 0.0f else 0.12f
            it.backgroundTintMode = PorterDuff.Mode.SRC_ATOP
            it.backgroundTintList = ColorStateList.valueOf(Color.argb(alpha, 0.0f, 0.0f, 0.0f))
        }
    }
}
