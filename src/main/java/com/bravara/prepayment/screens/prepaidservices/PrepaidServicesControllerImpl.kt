/*
 * Drives the prepaid services screen for one device. onViewCreated collects the repository flow.
 * Each service list becomes item view models for the view and also decides whether the add button
 * is enabled. loadRemoteData triggers a fetch, and its network and M2M errors appear as dialogs.
 * onAddButtonClick opens the voucher screen for the same device. The view is reached only through
 * a weak reference, so updates are dropped once it is gone.
 */
package com.bravara.prepayment.screens.prepaidservices

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.common.lifecycle.CoroutineLauncher
import com.bravara.prepayment.common.lifecycle.State
import com.bravara.prepayment.common.ui.alert.ApiErrorDialogFactory
import com.bravara.prepayment.common.ui.alert.ApiErrorDialogFactoryImpl
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.repository.PrepaidServicesRepository
import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.ExpiringServiceFinder
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.ExpiringServiceFinderImpl
import com.bravara.prepayment.screens.expirationbanner.prepaymentstatus.PrepaymentStatus
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreen
import com.bravara.prepayment.screens.navigation.PrepaidServicesScreenNavigator
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVMFactory
import com.bravara.prepayment.screens.prepaidservices.item.vm.PrepaidServiceItemVMFactoryImpl

import java.lang.ref.WeakReference

import kotlinx.coroutines.flow.map

class PrepaidServicesControllerImpl(
  private val deviceId: String,
  private val context: Context,
  private val coroutineLauncher: CoroutineLauncher,
  view: PrepaidServicesView,
  private val navigator: PrepaidServicesScreenNavigator,
  private val contentResolver: ContentResolver,
  private val repository: PrepaidServicesRepository = PrepaidServicesRepositoryImpl.shared,
  private val apiErrorDialogFactory: ApiErrorDialogFactory = ApiErrorDialogFactoryImpl(),
  private val vmFactory: PrepaidServiceItemVMFactory = PrepaidServiceItemVMFactoryImpl(),
  private val expiringServiceFinder: ExpiringServiceFinder = ExpiringServiceFinderImpl()
) : PrepaidServicesController {

  /**
   * Held weakly so the controller does not keep the view alive.
   */
  private val view = WeakReference(view)

  override fun loadRemoteData() {
    coroutineLauncher.launchInCoroutine {
      val result = repository.loadPrepaidServices(deviceId = deviceId)
      // Only network and M2M errors show a dialog; every other result produces no UI here.
      when (result) {
        is ResultWrapper.NetworkError -> {
          apiErrorDialogFactory.createDialog(result).show(context)
        }
        is ResultWrapper.M2MError -> {
          apiErrorDialogFactory.createDialog(result).show(context)
        }
        else -> Unit
      }
    }
  }

  override fun onAddButtonClick() {
    navigator.navigateTo(PrepaidServicesScreen.AddVoucher(deviceId = deviceId))
  }

  override fun onViewCreated() {
    coroutineLauncher.launchInCoroutine(State.RESUMED) {
      repository.prepaidServicesFlow(deviceId, contentResolver)
          .map { services ->
            val serviceStatus = expiringServiceFinder.findExpirationService(services)
            // Null when no expiring service is found; true only for a SIM service whose status is
            // DealerDeactivated.
            val isSimDealerDeactivated = serviceStatus?.let { (service, status) ->
              service.type is PrepaidService.Type.SIM &&
                  status == PrepaymentStatus.DealerDeactivated
            }
            // The button is disabled only on true; no expiring service (null) or any other status
            // leaves it enabled.
            view.get()?.setFABEnabled(isSimDealerDeactivated != true)
            // One item view model per service, in the flow's order.
            services.map(vmFactory::createViewModel)
          }
          .collect {
            // Emissions that arrive after the view is gone are discarded.
            view.get()?.onVmChanged(it)
          }
    }
  }

}
