/*
 * Wraps a coroutine Job so callers can cancel it, check whether it is running and register
 * completion callbacks.
 */
package com.galnolor.esiotkit.core.job

import kotlinx.coroutines.Job

class ESIotCancellable internal constructor(private val job: Job) {
    fun cancel() {
        if (job.isActive) {
            job.cancel()
        }
    }

    val isActive: Boolean get() = job.isActive

    fun invokeOnComplete(block: () -> Unit) : ESIotCancellable {
        // A job that is no longer active has already finished or been cancelled, so the block runs
        // at once on the calling thread.
        if (job.isCompleted || job.isCancelled || !job.isActive) {
            block.invoke()
        } else {
            job.invokeOnCompletion { block.invoke() }
        }
        return this
    }
    
}
