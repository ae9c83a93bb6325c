/*
 * Lets the controller update the screen: add-button state and a new item list.
 */
package com.bravara.prepayment.screens.prepaidservices

import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVM

interface PrepaidServicesView {

    fun setFABEnabled(enabled: Boolean)

    fun onVmChanged(vmList: List<PrepaidServiceItemVM>)

}
