/*
 * Read-only StateFlow delegating to source, plus collectData returning FlowUtils.collectFlow's
 * Job.
 */
package com.galnolor.esiotkit.ble.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

class KnStateFlow<T>(source: StateFlow<T>) : StateFlow<T> by source {
    fun collectData(onChanged: (T) -> Unit): Job = FlowUtils.collectFlow(this, onChanged)
}
