/*
 * Declares the contract for filling an ItemViewBinding row from a PrepaidServiceItemVM, fixing the
 * generic types of ItemConfigurator.
 */
package com.bravara.prepayment.screens.prepaidservices.item

import com.bravara.prepayment.common.ui.adapter.ItemConfigurator
import com.bravara.prepayment.common.ui.items.ItemViewBinding
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM

interface PrepaidServicesItemConfigurator : ItemConfigurator<ItemViewBinding, PrepaidServiceItemVM> {
    override fun configure(vb: ItemViewBinding, vm: PrepaidServiceItemVM)
}
