/*
 * Turns a screen description into its fragment and shows it through the given fragment manager,
 * using the screen's tag.
 */
package com.bravara.prepayment.screens.navigation

import androidx.fragment.app.FragmentManager

import com.bravara.prepayment.screens.addvoucher.AddVoucherFragment

class PrepaidServicesScreenNavigatorImpl(
  private val fragmentManager: FragmentManager
) : PrepaidServicesScreenNavigator {

  override fun navigateTo(screen: PrepaidServicesScreen) {
    createFragment(screen).show(fragmentManager, screen.tag)
  }

  /**
   * The when must cover every sealed screen, so a new screen needs a branch here.
   */
  private fun createFragment(screen: PrepaidServicesScreen): AddVoucherFragment = when (screen) {
    is PrepaidServicesScreen.AddVoucher -> {
      AddVoucherFragment.newInstance(screen.deviceId)
    }
  }
}
