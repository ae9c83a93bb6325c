/*
 * Extends CoroutineScope with launches keyed by name, so that a running job can later be cancelled
 * through that name alone.
 */
package com.galnolor.esiotkit.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Supply [cancelJob] function to CoroutineScope
 */
interface IJobCoroutineScope : CoroutineScope {
    /**
     * The name is the key that cancelJob later uses to find and cancel this job.
     */
    fun launch(
        name: String,
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job

    fun cancelJob(name: String)
}
