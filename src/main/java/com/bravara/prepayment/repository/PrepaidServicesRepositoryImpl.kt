/*
 * Fetches a device's prepaid services from a remote data source, stores them through a DAO, and
 * exposes a flow that re-reads the DAO whenever the resolver reports a change for that device's
 * URI. The future-based entry first resolves a device id and checks that prepayment is enabled for
 * it, then delegates to the suspend loader. The suspend loader cancels any earlier pending load,
 * so only the latest call's work keeps running. Failures come back as ResultWrapper errors rather
 * than exceptions. Work runs on the injected dispatcher, which defaults to IO.
 */
package com.bravara.prepayment.repository

import com.bravara.hubcams.m2m.models.wrappers.Error
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.bravara.hubcams.m2m.repositories.interfaces.PrepaidServicesDataSource
import com.bravara.hubcams.m2m.repositories.rest.BillingRepositoryImpl
import com.bravara.prepayment.common.data.fetch.ContentResolver
import com.bravara.prepayment.enabled.PrepaymentEnabledChecker
import com.bravara.prepayment.enabled.PrepaymentEnabledCheckerImpl
import com.bravara.prepayment.models.PrepaidService
import com.bravara.prepayment.screens.prepaidservices.data.DevicesDao
import com.bravara.prepayment.screens.prepaidservices.data.DevicesDaoImpl
import com.bravara.prepayment.screens.prepaidservices.data.PrepaidServiceDao
import com.bravara.prepayment.screens.prepaidservices.data.PrepaidServiceDaoImpl
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.future.future

class PrepaidServicesRepositoryImpl internal constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val dao: PrepaidServiceDao = PrepaidServiceDaoImpl(),
    private val devicesDao: DevicesDao = DevicesDaoImpl(),
    private val dataSource: PrepaidServicesDataSource = BillingRepositoryImpl(),
    private val enabledChecker: PrepaymentEnabledChecker = PrepaymentEnabledCheckerImpl.shared,
) : PrepaidServicesRepository {

    /**
     * Loads run in this scope rather than the caller's, so cancelling a caller only stops its
     * await, not the fetch or the DAO write.
     */
    private val scope = CoroutineScope(dispatcher)

    companion object {
        @JvmStatic
        val shared: PrepaidServicesRepositoryImpl by lazy { PrepaidServicesRepositoryImpl() }
    }

    /**
     * Each change notification from the resolver triggers a fresh dao.get on the dispatcher; the
     * emitted value is whatever the DAO holds at that moment.
     */
    override fun prepaidServicesFlow(deviceId: String, resolver: ContentResolver) =
        resolver.observe(dao.uri(deviceId))
            .map { dao.get(deviceId) }
            .flowOn(dispatcher)

    override fun loadPrepaidServices4j(deviceId: String?): CompletableFuture<ResultWrapper<List<PrepaidService>>> = scope.future {
        val selectedDeviceId = deviceId ?: devicesDao.getCurrentDeviceId()

        // This is null when no device id could be resolved or when prepayment is disabled for that
        // id; both cases end in GENERIC_ERROR below.
        val enableForDevice = selectedDeviceId?.takeIf { enabledChecker.isEnabledForDevice(selectedDeviceId) }
        return@future enableForDevice?.let {
            loadPrepaidServices(enableForDevice)
        } ?: ResultWrapper.M2MError(Error.GENERIC_ERROR)
    }

    /**
     * Holds the most recent load so the next call can cancel it.
     */
    private var loadDeferred: Deferred<ResultWrapper<List<PrepaidService>>>? = null

    override suspend fun loadPrepaidServices(deviceId: String): ResultWrapper<List<PrepaidService>> {
        // A caller still awaiting a superseded deferred gets a CancellationException from await
        // instead of a result.
        loadDeferred?.cancel()
        val deferred = scope.async {
            val hardwareId = devicesDao.getHardwareId(deviceId)

            // No hardware id means there is no IMEI or serial number to send, so the load fails
            // before any remote call.
            if (hardwareId == null) {
                return@async ResultWrapper.M2MError(Error.GENERIC_ERROR)
            }

            // Only a Success result is written to the DAO before being returned. Network and M2M
            // errors are rebuilt as wrappers of this function's type and leave the stored services
            // unchanged.
            return@async when (val result = dataSource.getDevicePrepaidServicesStatus(deviceId = deviceId, imei = hardwareId.imei, serialNumber = hardwareId.serialNumber)) {
                is ResultWrapper.Success -> {
                    dao.put(result.value.prepaidServices, deviceId = deviceId)
                    ResultWrapper.Success(result.value.prepaidServices)
                }
                is ResultWrapper.NetworkError -> ResultWrapper.NetworkError
                is ResultWrapper.M2MError -> ResultWrapper.M2MError(result.error, result.errorMessage)
            }
        }
        loadDeferred = deferred
        return deferred.await()
    }
}
