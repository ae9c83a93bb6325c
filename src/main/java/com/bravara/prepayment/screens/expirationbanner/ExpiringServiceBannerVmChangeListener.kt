/*
 * Callback with a single method that receives a newly built banner view model.
 */
package com.bravara.prepayment.screens.expirationbanner

fun interface ExpiringServiceBannerVmChangeListener {
    fun onVmChanged(vm: ExpiringServiceBannerVM)
}
