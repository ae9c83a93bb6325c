/*
 * Contract for turning a PrepaidService model into a row's PrepaidServiceItemVM.
 */
package com.bravara.prepayment.screens.prepaidservices.item.vm

import com.bravara.prepayment.models.PrepaidService

interface PrepaidServiceItemVMFactory {
    fun createViewModel(prepaidService: PrepaidService) : PrepaidServiceItemVM
}
