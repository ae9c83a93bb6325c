/*
 * Delegates every MutableStateFlow member to source, so value writes reach that flow, and adds
 * callback-style collectData.
 */
package com.galnolor.esiotkit.ble.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

class KnMutableStateFlow<T>(source: MutableStateFlow<T>) : MutableStateFlow<T> by source {
    fun collectData(onChanged: (T) -> Unit): Job = FlowUtils.collectFlow(this, onChanged)
}
