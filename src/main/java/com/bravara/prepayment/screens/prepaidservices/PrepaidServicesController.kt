/*
 * Actions the prepaid services screen forwards to its controller.
 */
package com.bravara.prepayment.screens.prepaidservices

interface PrepaidServicesController {
  fun loadRemoteData()
  fun onAddButtonClick()
  fun onViewCreated()
}
