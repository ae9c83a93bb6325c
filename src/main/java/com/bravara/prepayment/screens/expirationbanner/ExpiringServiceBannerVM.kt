/*
 * Holds the banner's display state, built for each services list.
 */
package com.bravara.prepayment.screens.expirationbanner

data class ExpiringServiceBannerVM(
    val isVisible: Boolean,
    val isClickable: Boolean,
    val backgroundColorResId: Int,
    val text: String,
    val closeButtonVisible: Boolean
)
