/*
 * Builds a banner that wires itself from a root view. The constructor finds the hosting fragment
 * and activity and creates the binding and configurator. It then builds the controller with
 * Android-backed dependencies, attaches the click handlers and starts the controller. The
 * configurator applies each view model the controller emits to the binding.
 */
package com.bravara.prepayment.screens.expirationbanner

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment

import com.bravara.prepayment.common.data.fetch.ContentResolverImpl
import com.bravara.prepayment.common.lifecycle.asCoroutineLauncher
import com.bravara.prepayment.common.ui.view.AndroidView
import com.bravara.prepayment.common.ui.view.View
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.ExpiringServiceFinderImpl
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreenNavigatorImpl

internal class ExpiringServiceBannerImpl(
    rootView: View,
    deviceId: String,
    showDealerSuspendedOnly: Boolean
) : ExpiringServiceBanner {

    private val controller: ExpiringServiceBannerController

    init {
        // The root view must be an AndroidView, or the cast throws. findFragment throws if the
        // view is not inside a fragment, and requireActivity throws if that fragment is detached.
        val rootView = (rootView as AndroidView).view
        val fragment = rootView.findFragment<Fragment>()
        val activity = fragment.requireActivity()
        val binding = ExpiringServiceBannerBinding(containerView = rootView)
        val configurator = ExpiringServiceBannerConfiguratorImpl()
        controller = ExpiringServiceBannerControllerImpl(
            deviceId = deviceId,
            coroutineLauncher = fragment.asCoroutineLauncher(),
            resolver = ContentResolverImpl(activity.contentResolver),
            navigator = PrepaidServicesScreenNavigatorImpl(fragment.parentFragmentManager),
            vmChangeListener = { configurator.configure(binding, it) },
            expiringServiceBannerVMFactory = ExpiringServiceBannerVMFactoryImpl(
                expiringServiceFinder = ExpiringServiceFinderImpl(
                    showDealerSuspendedOnly = showDealerSuspendedOnly
                )
            )
        )
        binding.root.setOnClickListener { controller.onBannerClick() }
        // Close only hides the root view. Nothing here cancels the collection that onViewCreated
        // started.
        binding.vClose.setOnClickListener { binding.root.isVisible = false }
        // This is called last so the binding and the listeners exist before the first view model
        // arrives.
        controller.onViewCreated()
    }
}
