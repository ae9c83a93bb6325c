/*
 * Drives the expiring-service banner. onViewCreated launches a coroutine that reads the
 * repository's prepaid-services flow for one device, maps each emitted list to a banner view model
 * and passes it to the change listener. onBannerClick navigates to the add-voucher screen for the
 * same device. The device id is the only state the two paths share.
 */
package com.bravara.prepayment.screens.expirationbanner

import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.common.lifecycle.CoroutineLauncher
import com.bravara.prepayment.common.lifecycle.State
import com.bravara.prepayment.repository.PrepaidServicesRepository
import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreen
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreenNavigator

import kotlinx.coroutines.flow.map

internal class ExpiringServiceBannerControllerImpl(
    private val deviceId: String,
    private val coroutineLauncher: CoroutineLauncher,
    private val resolver: ContentResolver,
    private val navigator: PrepaidServicesScreenNavigator,
    private val vmChangeListener: ExpiringServiceBannerVmChangeListener,
    private val repository: PrepaidServicesRepository = PrepaidServicesRepositoryImpl.shared,
    private val expiringServiceBannerVMFactory: ExpiringServiceBannerVMFactory = ExpiringServiceBannerVMFactoryImpl()
) : ExpiringServiceBannerController {

    override fun onViewCreated() {
        // RESUMED is passed to the launcher, so the launcher decides when collection runs relative
        // to that lifecycle state.
        coroutineLauncher.launchInCoroutine(State.RESUMED) {
            repository
                .prepaidServicesFlow(deviceId = deviceId, resolver = resolver)
                .map(expiringServiceBannerVMFactory::createViewModel)
                .collect(vmChangeListener::onVmChanged)
        }
    }

    override fun onBannerClick() {
        navigator.navigateTo(PrepaidServicesScreen.AddVoucher(deviceId = deviceId))
    }

    companion object {
        @JvmStatic
        fun create(
            deviceId: String,
            coroutineLauncher: CoroutineLauncher,
            resolver: ContentResolver,
            navigator: PrepaidServicesScreenNavigator,
            vmChangeListener: ExpiringServiceBannerVmChangeListener
        ): ExpiringServiceBannerControllerImpl {
            return ExpiringServiceBannerControllerImpl(
                deviceId = deviceId,
                coroutineLauncher = coroutineLauncher,
                resolver = resolver,
                navigator = navigator,
                vmChangeListener = vmChangeListener
            )
        }
    }
}
