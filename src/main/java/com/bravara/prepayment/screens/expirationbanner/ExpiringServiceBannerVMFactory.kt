/*
 * Turns a device's prepaid-services list into one banner view model.
 */
package com.bravara.prepayment.screens.expirationbanner

import com.bravara.prepayment.models.PrepaidService

interface ExpiringServiceBannerVMFactory {

    fun createViewModel(prepaidServices: List<PrepaidService>): ExpiringServiceBannerVM
}
