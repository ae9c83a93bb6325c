/*
 * Checks VoucherValidatorImpl.validateVoucher, which maps a voucher, or its absence, to Success, a
 * Warning or an Error. The tests cover three groups: vouchers that cannot be used at all, voucher
 * kinds that clash with the service state, and prepayment on a service that still has months left.
 * Each case starts from the helper's defaults and changes one or two fields.
 */
package com.bravara.prepayment.screens.addvoucher.validation

import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.models.Voucher
import com.bravara.prepayment.screens.addvoucher.validation.VoucherValidator.Result
import org.junit.Assert.assertEquals
import org.junit.Test

class VoucherValidatorImplTest {
    private val validator = VoucherValidatorImpl()

    /**
     * With every default the voucher validates as Success: activated, not in use, no remaining
     * months and an ACTIVE service, as the last test shows.
     */
    private fun voucher(
        type: Voucher.Type = Voucher.Type.SIM_PREPAY,
        activated: Boolean = true,
        inUse: Boolean = false,
        remainingMonths: Int = 0,
        serviceStatus: PrepaidService.Status = PrepaidService.Status.ACTIVE,
    ) = Voucher(type, "123451234512345", 12, activated, inUse, "dev", remainingMonths, serviceStatus)

    @Test
    fun unknownUnpaidOrUsedVouchersAreRefused() {
        assertEquals(Result.Error(Result.Error.Type.NOT_FOUND), validator.validateVoucher(null))
        // A voucher of type SIM_NONE is refused in the same way as no voucher at all.
        assertEquals(Result.Error(Result.Error.Type.NOT_FOUND), validator.validateVoucher(voucher(type = Voucher.Type.SIM_NONE)))
        // not activated wins over in use
        assertEquals(Result.Error(Result.Error.Type.NOT_ACTIVATED), validator.validateVoucher(voucher(activated = false, inUse = true)))
        assertEquals(Result.Error(Result.Error.Type.IN_USE), validator.validateVoucher(voucher(inUse = true)))
    }

    @Test
    fun voucherKindMustFitTheServiceState() {
        val suspended = PrepaidService.Status.BILLING_DEACTIVATED
        assertEquals(Result.Error(Result.Error.Type.PREPAYMENT_FOR_SUSPENDED_DEVICE),
            validator.validateVoucher(voucher(type = Voucher.Type.SIM_PREPAY_SIM_BACKUP_PREMIUM, serviceStatus = suspended)))
        // a reactivation on a suspended service passes, even with months left
        assertEquals(Result.Success,
            validator.validateVoucher(voucher(type = Voucher.Type.SIM_ACTIVATE, serviceStatus = suspended, remainingMonths = 4)))
        // The service keeps its default ACTIVE status here, so a reactivation voucher is refused.
        assertEquals(Result.Error(Result.Error.Type.REACTIVATION_FOR_NOT_SUSPENDED_DEVICE),
            validator.validateVoucher(voucher(type = Voucher.Type.SIM_ACTIVATE_SIM_BACKUP_EXTENDED)))
    }

    @Test
    fun prepaymentOnAPrepaidServiceOnlyWarns() {
        // Two remaining months on a SIM prepayment give a warning, not an error, while an IoT
        // prepayment with none left passes.
        assertEquals(Result.Warning(Result.Warning.Type.ALREADY_PAID), validator.validateVoucher(voucher(remainingMonths = 2)))
        assertEquals(Result.Success, validator.validateVoucher(voucher()))
        assertEquals(Result.Success, validator.validateVoucher(voucher(type = Voucher.Type.IOT_PREPAY, remainingMonths = 0)))
    }
}
