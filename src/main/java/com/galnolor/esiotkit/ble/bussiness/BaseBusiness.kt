/*
 * Base class for the BLE business classes. Each subclass gets a BleManager and a user id, defines
 * a config extension that sets protocol fields on a request, and issues commands through send.
 * Every subclass also shares one coroutine context.
 */
package com.galnolor.esiotkit.ble.bussiness

import com.galnolor.esiotkit.ble.client.BleManager
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleData
import com.galnolor.esiotkit.ble.protocol.entity.BaseBleRequest
import com.galnolor.esiotkit.ble.protocol.entity.receive.BleResponseWrapper
import com.galnolor.esiotkit.support.ioSupervisorContext
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.CoroutineContext

abstract class BaseBusiness(
    protected val bleManager: BleManager,
    protected val userId: String,
) : CoroutineScope {

    /**
     * Every subclass uses ioSupervisorContext as its CoroutineScope context.
     */
    override val coroutineContext: CoroutineContext = ioSupervisorContext

    /**
     * The caller picks T to match the data it expects back from the request. timeout defaults to
     * 3000, and apply can adjust the request.
     */
    protected fun <T : BaseBleData> send(
        request: BaseBleRequest,
        timeout: Int = 3000,
        apply: BaseBleRequest.() -> Unit = {},
    ): BleResponseWrapper<T> {
        TODO()
    }

    /**
     * Subclasses set the address, version, package size, encryption flag and function type here.
     * Encryption is on in BindBusiness and OtaBusiness and off in CommonBusiness and LinkBusiness.
     */
    protected abstract fun <T : BaseBleRequest> T.config(): T
}
