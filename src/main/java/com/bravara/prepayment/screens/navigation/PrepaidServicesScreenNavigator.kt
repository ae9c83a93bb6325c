/*
 * Lets controllers open a screen without handling fragments themselves.
 */
package com.bravara.prepayment.screens.navigation

interface PrepaidServicesScreenNavigator {
  fun navigateTo(screen: PrepaidServicesScreen)
}
