/*
 * Abstract base for add-device transactions, which launch coroutines in the shared
 * mainSupervisorContext and must implement their own cancellation.
 */
package com.galnolor.esiotkit.domain.add_device

import com.galnolor.esiotkit.support.mainSupervisorContext
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

abstract class BaseAddDeviceTransaction : CoroutineScope {

    override val coroutineContext: CoroutineContext = mainSupervisorContext

    abstract fun cancelTransaction()
}
