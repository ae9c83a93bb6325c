/*
 * Builds the concrete banner straight from its arguments. The banner's constructor wires itself
 * and starts the controller, so calling create also starts loading for that device.
 */
package com.bravara.prepayment.screens.expirationbanner

import com.bravara.prepayment.common.ui.view.View

internal class ExpiringServiceBannerFactoryImpl : ExpiringServiceBannerFactory {

    override fun create(
        rootView: View,
        deviceId: String,
        showDealerSuspendedOnly: Boolean
    ): ExpiringServiceBannerImpl {
        return ExpiringServiceBannerImpl(
            rootView = rootView,
            deviceId = deviceId,
            showDealerSuspendedOnly = showDealerSuspendedOnly
        )
    }
}
