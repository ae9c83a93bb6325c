/*
 * Declares suspend calls that fetch a voucher with device info and assign a voucher to a device,
 * both returning ResultWrapper.
 */
package com.bravara.prepayment.repository

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.prepayment.models.Voucher

interface VoucherRepository {
    suspend fun loadVoucherAndDeviceInfo(deviceId: String, voucherNumber: String): ResultWrapper<Voucher?>
    suspend fun setVoucherToDevice(voucher: Voucher, deviceId: String): ResultWrapper<Unit>
}
