/*
 * Wraps any Flow by delegation and adds collectData, which returns the Job from
 * FlowUtils.collectFlow.
 */
package com.galnolor.esiotkit.ble.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

class KnFlow<T>(source: Flow<T>) : Flow<T> by source {
    fun collectData(onChanged: (T) -> Unit): Job = FlowUtils.collectFlow(this, onChanged)
}
