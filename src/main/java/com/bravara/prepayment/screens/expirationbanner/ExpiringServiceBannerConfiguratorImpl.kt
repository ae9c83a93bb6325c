/*
 * Copies banner view-model state onto a binding: visibility and clickability go on the root
 * wrapper, the background on the row, then the message text and close-button visibility.
 */
package com.bravara.prepayment.screens.expirationbanner

import androidx.core.view.isVisible

class ExpiringServiceBannerConfiguratorImpl : ExpiringServiceBannerConfigurator {

    override fun configure(binding: ExpiringServiceBannerBinding, vm: ExpiringServiceBannerVM) {
        binding.root.isVisible = vm.isVisible
        binding.root.isClickable = vm.isClickable
        binding.vRow.setBackgroundResource(vm.backgroundColorResId)
        binding.tvMessage.text = vm.text
        binding.vClose.isVisible = vm.closeButtonVisible

    }

}
