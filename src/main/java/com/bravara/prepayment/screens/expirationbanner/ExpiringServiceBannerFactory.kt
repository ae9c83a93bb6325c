/*
 * Lets callers get a banner for a root view and a device; showDealerSuspendedOnly defaults to
 * false.
 */
package com.bravara.prepayment.screens.expirationbanner

import com.bravara.prepayment.common.ui.view.View

interface ExpiringServiceBannerFactory {
    fun create(
        rootView: View,
        deviceId: String,
        showDealerSuspendedOnly: Boolean = false
    ): ExpiringServiceBanner
}
