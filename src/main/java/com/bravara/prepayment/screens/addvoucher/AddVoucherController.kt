/*
 * Exposes the controller whose submit and cancel callbacks drive voucher entry.
 */
package com.bravara.prepayment.screens.addvoucher

import com.bravara.prepayment.screens.addvoucher.vouchernumber.VoucherNumberController

interface AddVoucherController {
    val voucherNumberController: VoucherNumberController
}
