package com.galnolor.esiotkit.ble.utils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

object FlowUtils {
    /**
     * A new MainScope per call, so the returned Job is the only way to stop collection.
     */
    fun <T> collectFlow(flow: Flow<T>, onChanged: (T) -> Unit) = MainScope().launch {
        flow.collect {
            onChanged(it)
        }
    }
}
