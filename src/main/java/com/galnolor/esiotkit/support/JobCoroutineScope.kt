/*
 * Tracks at most one job per non-empty name. Launching under a name cancels the job already
 * registered there, and a job leaves the map when it finishes or is cancelled by name. Every
 * access to the map happens under jobLock.
 */
package com.galnolor.esiotkit.support

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

abstract class JobCoroutineScope : IJobCoroutineScope {
    private val jobMap = HashMap<String, Job>()
    private val jobLock = Object()


    override fun launch(
        name: String,
        context: CoroutineContext,
        start: CoroutineStart,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        synchronized(jobLock) {
            if (name.isNotEmpty()) {
                jobMap[name]?.cancel()
            }
        }
        // Launched outside the lock. An empty name launches an untracked job that cancelJob cannot
        // reach.
        val job = (this as CoroutineScope).launch(context = context, start = start, block = block)
        synchronized(jobLock) {
            if (name.isNotEmpty()) {
                jobMap[name] = job
                job.invokeOnCompletion {
                    synchronized(jobLock) {
                        // The identity check stops a replaced job from removing its successor:
                        // after launch("a") twice, the first job's completion finds the second job
                        // in the map and leaves it. If the job is already done, this handler runs
                        // at once on this thread, which the reentrant lock allows.
                        if (jobMap[name] === job) {
                            jobMap.remove(name)
                        }
                    }
                }
            }
        }
        return job
    }

    /**
     * Unknown names are ignored. Removing the entry here turns the later completion handler's
     * identity check into a no-op.
     */
    override fun cancelJob(name: String) {
        synchronized(jobLock) {
            jobMap[name]?.cancel()
            jobMap.remove(name)
        }
    }
}
