/*
 * Runs the add-voucher flow: a submitted code is looked up for the device, validated, optionally
 * warned about, confirmed by the user and then stored against the device. Each network call runs
 * through the coroutine launcher. Every outcome is reported with a dialog shown in the context
 * captured when the code was submitted. Network and M2M errors leave the current dialog open,
 * while success moves on to the next step. After the voucher is set, the shared prepaid services
 * repository is asked to reload for the device.
 */
package com.bravara.prepayment.screens.addvoucher

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.prepayment.common.lifecycle.CoroutineLauncher
import com.bravara.prepayment.common.ui.alert.ApiErrorDialogFactory
import com.bravara.prepayment.common.ui.alert.ApiErrorDialogFactoryImpl
import com.bravara.prepayment.common.ui.alert.Dismissable
import com.bravara.prepayment.common.ui.context.Context
import com.bravara.prepayment.common.ui.context.ContextProvider
import com.bravara.prepayment.models.Voucher
import com.bravara.prepayment.repository.PrepaidServicesRepository
import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl
import com.bravara.prepayment.repository.VoucherRepository
import com.bravara.prepayment.repository.VoucherRepositoryImpl
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVMFactory
import com.bravara.prepayment.screens.addvoucher.confirm.vm.ConfirmVoucherVMFactoryImpl
import com.bravara.prepayment.screens.addvoucher.validation.VoucherValidationMessageProvider
import com.bravara.prepayment.screens.addvoucher.validation.VoucherValidationMessageProviderImpl
import com.bravara.prepayment.screens.addvoucher.vouchernumber.VoucherNumberController
import com.bravara.prepayment.screens.addvoucher.vouchernumber.VoucherNumberControllerFactory
import com.bravara.prepayment.screens.addvoucher.vouchernumber.VoucherNumberControllerFactoryImpl

/**
 * Only deviceId, the context provider, the launcher and initialDialog must be passed in; every
 * other collaborator has a default instance and can be replaced through the constructor.
 */
internal class AddVoucherControllerImpl(
    private val deviceId: String,

    private val contextProvider: ContextProvider,
    private val coroutineLauncher: CoroutineLauncher,
    private val initialDialog: Dismissable,

    private val dialogFactory: AddVoucherDialogsFactory = AddVoucherDialogsFactoryImpl(),
    private val repository: VoucherRepository = VoucherRepositoryImpl(),
    private val prepaidServicesRepository: PrepaidServicesRepository = PrepaidServicesRepositoryImpl.shared,
    private val apiErrorDialogFactory: ApiErrorDialogFactory = ApiErrorDialogFactoryImpl(),
    voucherNumberControllerFactory: VoucherNumberControllerFactory = VoucherNumberControllerFactoryImpl(),
    private val validationMessageProvider: VoucherValidationMessageProvider = VoucherValidationMessageProviderImpl(),
    private val confirmVoucherVMFactory: ConfirmVoucherVMFactory = ConfirmVoucherVMFactoryImpl()
) : AddVoucherController {

    /**
     * Built once at construction; its submit callback starts the lookup and its cancel callback
     * closes initialDialog.
     */
    override val voucherNumberController: VoucherNumberController = voucherNumberControllerFactory.createController(
        5,
        onSubmit = ::onVoucherNumberSubmit,
        onCancel = ::onVoucherNumberCancel
    )

    private fun onVoucherNumberCancel() {
        initialDialog.dismiss()
    }

    /**
     * When no context is available, the submit is dropped and no request is made.
     */
    private fun onVoucherNumberSubmit(voucherCode: String) {
        val context = contextProvider.context ?: return
        coroutineLauncher.launchInCoroutine {
            // Both error branches show the API error dialog but leave initialDialog open, unlike
            // the success branch.
            when (val response = repository.loadVoucherAndDeviceInfo(deviceId, voucherCode)) {
                is ResultWrapper.NetworkError -> {
                    apiErrorDialogFactory.createDialog(response).show(context)
                }
                is ResultWrapper.M2MError -> {
                    apiErrorDialogFactory.createDialog(response).show(context)
                }
                is ResultWrapper.Success -> {
                    // initialDialog closes on any successful lookup before validation, so a
                    // rejected voucher also ends the entry dialog.
                    initialDialog.dismiss()
                    val voucher = response.value
                    // A non-null error message takes precedence, and the voucher is checked for
                    // null only afterwards because a successful lookup may carry no value.
                    val voucherErrorMessage = validationMessageProvider.errorMessage(voucher)
                    if (voucherErrorMessage != null) {
                        dialogFactory.errorDialog(voucherErrorMessage).show(context)
                    } else if (voucher != null) {
                        // With a warning, the user must press OK in the attention dialog, which
                        // dismisses itself and then opens confirmation; Cancel there has no
                        // listener, so nothing further runs.
                        val warningMessage = validationMessageProvider.warningMessage(voucher)
                        if (warningMessage != null) {
                            dialogFactory.attentionDialog(warningMessage) { attentionDialog ->
                                attentionDialog.dismiss()
                                confirmVoucher(context, voucher, deviceId)
                            }.show(context)
                        } else {
                            confirmVoucher(context, voucher, deviceId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the confirmation dialog built from the voucher's view model; the request is sent only
     * when the user confirms.
     */
    private fun confirmVoucher(context: Context, voucher: Voucher, deviceId: String) {
        dialogFactory.confirmationDialog(
            vm = confirmVoucherVMFactory.createVm(voucher),
            context = context
        ) { internalDialog ->
            internalDialog.setActionsEnabled(false)
            // Actions are disabled before the request starts, so the dialog cannot be confirmed
            // again while setVoucherToDevice is pending.
            coroutineLauncher.launchInCoroutine {
                when (val confirmResponse = repository.setVoucherToDevice(voucher, deviceId)) {
                    is ResultWrapper.NetworkError -> {
                        apiErrorDialogFactory.createDialog(confirmResponse).show(context)
                        // Re-enabling after an error lets the user retry the same confirmation.
                        internalDialog.setActionsEnabled(true)
                    }
                    is ResultWrapper.M2MError -> {
                        apiErrorDialogFactory.createDialog(confirmResponse).show(context)
                        internalDialog.setActionsEnabled(true)
                    }
                    is ResultWrapper.Success -> {
                        // The reload is requested before dismissing, so the dialog closes only
                        // after this call returns.
                        prepaidServicesRepository.loadPrepaidServices4j(deviceId)
                        internalDialog.dismiss()
                    }
                }
            }
        }.show(context)
    }
}
