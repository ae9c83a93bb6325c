/*
 * Loads voucher details and marks a voucher as used for a device, with one sequence in each call.
 * The device's hardware identifiers are first read locally through the DAO, then sent with the
 * device id to the remote voucher data source. The remote result is re-wrapped: network errors
 * pass through unchanged, M2M errors keep their code and message, and successes are reduced to the
 * voucher or Unit.
 */
package com.bravara.prepayment.repository

import com.bravara.hubcams.m2m.models.wrappers.Error
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.models.wrappers.billing.VoucherData
import com.bravara.hubcams.m2m.repositories.interfaces.VoucherDataSource
import com.bravara.hubcams.m2m.repositories.rest.BillingRepositoryImpl
import com.bravara.prepayment.models.DeviceHardwareId
import com.bravara.prepayment.models.Voucher
import com.bravara.prepayment.screens.prepaidservices.data.DevicesDao
import com.bravara.prepayment.screens.prepaidservices.data.DevicesDaoImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each dependency has a default, so the no-argument constructor uses the IO dispatcher, the REST
 * billing data source and the default DAO, while tests can pass their own.
 */
class VoucherRepositoryImpl(private val dispatcher: CoroutineDispatcher = Dispatchers.IO, private val dataSource: VoucherDataSource = BillingRepositoryImpl(), private val devicesDao: DevicesDao = DevicesDaoImpl()) : VoucherRepository {
    private val scope = CoroutineScope(dispatcher)
    override suspend fun loadVoucherAndDeviceInfo(
        deviceId: String,
        voucherNumber: String,
    ): ResultWrapper<Voucher?> {
        // The DAO lookup runs on the injected dispatcher. A null hardware id returns GENERIC_ERROR
        // at once, so no remote request is made for an unknown device.
        val hardwareId: DeviceHardwareId = withContext(dispatcher) {
            devicesDao.getHardwareId(deviceId)
        } ?: return ResultWrapper.M2MError(Error.GENERIC_ERROR)
        // Only the DAO lookup is moved to the dispatcher; this remote call runs in the caller's
        // coroutine context.
        return when (val r = dataSource.getVoucherNumberInfo(deviceId, hardwareId.imei, hardwareId.serialNumber, voucherNumber)) {
            is ResultWrapper.NetworkError -> ResultWrapper.NetworkError
            is ResultWrapper.M2MError -> ResultWrapper.M2MError(r.error, r.errorMessage)
            is ResultWrapper.Success -> {
                // The success value must be a VoucherData, or the cast throws ClassCastException.
                val data = r.value as VoucherData
                ResultWrapper.Success(data.voucher)
            }
        }
    }

    override suspend fun setVoucherToDevice(
        voucher: Voucher,
        deviceId: String,
    ): ResultWrapper<Unit> {
        val hardwareId: DeviceHardwareId = withContext(dispatcher) {
            devicesDao.getHardwareId(deviceId)
        } ?: return ResultWrapper.M2MError(Error.GENERIC_ERROR)
        // The voucher is sent as its number plus the raw value of its type.
        return when (val r = dataSource.setVoucherNumberInUse(deviceId, hardwareId.imei, hardwareId.serialNumber, voucher.number, voucher.type.value)) {
            is ResultWrapper.NetworkError -> ResultWrapper.NetworkError
            is ResultWrapper.M2MError -> ResultWrapper.M2MError(r.error, r.errorMessage)
            is ResultWrapper.Success -> ResultWrapper.Success(Unit)
        }
    }
}
