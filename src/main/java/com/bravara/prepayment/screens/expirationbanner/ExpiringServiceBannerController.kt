/*
 * Declares the banner's two events: view creation and banner click.
 */
package com.bravara.prepayment.screens.expirationbanner

interface ExpiringServiceBannerController {

    fun onViewCreated()
    fun onBannerClick()

}
