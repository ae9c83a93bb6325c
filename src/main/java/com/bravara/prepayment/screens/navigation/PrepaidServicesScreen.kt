/*
 * The screens that can be opened, each with a tag; the voucher screen carries a device id.
 */
package com.bravara.prepayment.screens.navigation

sealed class PrepaidServicesScreen(val tag: String) {
  data class AddVoucher(val deviceId: String) : PrepaidServicesScreen("addVoucher")
}
