/*
 * Groups prepaid service items into sections by their enabled flag and titles each section with
 * the localized active or inactive string.
 */
package com.bravara.prepayment.screens.prepaidservices.item

import com.bravara.prepayment.common.resources.StringLocalizer
import com.bravara.prepayment.common.resources.StringLocalizerImpl
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM
import com.telvilix.R

class PrepaidServicesSectionHeaderProviderImpl(
    private val localizer: StringLocalizer = StringLocalizerImpl()
) : PrepaidServicesSectionHeaderProvider {

    override fun sectionHeader(itemVm: PrepaidServiceItemVM): String =
        localizer.localizeString(if (itemVm.enabled) R.string.active else R.string.inactive)

    /**
     * Returns true for the first item or when the enabled flag changes. For example, flags true,
     * true, false start sections at items 1 and 3.
     */
    override fun isSectionStart(itemVm: PrepaidServiceItemVM, prevItemVm: PrepaidServiceItemVM?): Boolean =
        !(prevItemVm != null && itemVm.enabled == prevItemVm.enabled)
}
