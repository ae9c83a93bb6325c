/*
 * Specializes the generic section header provider for PrepaidServiceItemVM with an Int type
 * argument.
 */
package com.bravara.prepayment.screens.prepaidservices.item

import com.bravara.prepayment.common.ui.adapter.ItemSectionHeaderProvider
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM

interface PrepaidServicesSectionHeaderProvider : ItemSectionHeaderProvider<PrepaidServiceItemVM, Int>
