/*
 * Wraps a voucher response that may be null, turning its nested voucher info into a Voucher for
 * the given device and exposing any overdue fees. Every property is computed once, at
 * construction. A null response gives false, null and null.
 */
package com.bravara.hubcams.m2m.models.wrappers.billing

import com.bravara.hubcams.m2m.models.responses.billing.VoucherResponse
import com.bravara.hubcams.m2m.models.wrappers.ServerResponseData
import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.models.Voucher

/**
 * Wrapper for finance voucher
 *
 * @property hasVoucher voucher check
 */
class VoucherData (
    deviceId: String,
    voucherResponse: VoucherResponse?
) : ServerResponseData(voucherResponse) {
    /**
     * This only shows that a response arrived, so it can be true while voucher is null.
     */
    val hasVoucher = voucherResponse != null
    /**
     * This is null when the response or its voucherNumberInfo is missing. Missing numbers default
     * to 0, and the nullable flags count only when they are exactly true.
     */
    val voucher: Voucher? = voucherResponse?.voucherNumberInfo?.let {
        Voucher(
            Voucher.Type.from(it.type ?: 0),
            it.number ?: "",
            it.voucherPrepaidMonths?: 0,
            it.activated == true,
            it.inUse == true,
            deviceId,
            it.remainPrepaidMonths?: 0,
            when (it.serviceEnabled) {
                // A null serviceEnabled falls through to ACTIVE, so only an explicit false gives
                // DEACTIVATED.
                true -> { PrepaidService.Status.ACTIVE }
                false -> { PrepaidService.Status.DEACTIVATED }
                else -> PrepaidService.Status.ACTIVE
            })
    }
    val overdueFees: Int? = voucherResponse?.overdueFeesDTO?.overdueFees
}
