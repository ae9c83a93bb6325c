/*
 * Declares how a banner binding receives its state from a view model.
 */
package com.bravara.prepayment.screens.expirationbanner

interface ExpiringServiceBannerConfigurator {
    fun configure(binding: ExpiringServiceBannerBinding, vm: ExpiringServiceBannerVM)
}
