/*
 * Wraps kotlinx flows in Kn flow types and adds suspending waitFor helpers. Each waitFor launches
 * a lazy child collector in the caller's context and resumes the suspended caller when the
 * predicate accepts a value. The Flow version also starts an optional timer that races the
 * collector, and whichever finishes first resumes the caller and cancels both jobs.
 */
package com.galnolor.esiotkit.ble.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

fun <T> knFlow(initial: T): KnMutableStateFlow<T> = KnMutableStateFlow(MutableStateFlow(initial))

fun <T> knFlow(block: suspend FlowCollector<T>.() -> Unit): KnFlow<T> =
    kotlinx.coroutines.flow.flow(block).asKnFlow()

fun <T> Flow<T>.asKnFlow() = KnFlow(this)

fun <T> StateFlow<T>.asKnFlow() = KnStateFlow(this)

suspend fun <T> StateFlow<T>.waitFor(continuation: (T) -> Boolean) =
    suspendCancellableCoroutine<Unit> { cont ->
        var job: Job? = null
        // Lazy start means job is assigned before collection runs, so job?.cancel() inside the
        // collector has a job to cancel.
        job = CoroutineScope(cont.context).launch(start = CoroutineStart.LAZY) {
            this@waitFor.collect {
                if (continuation(it)) {
                    // Resuming an already-resumed continuation throws, and runCatching absorbs
                    // that.
                    runCatching { cont.resume(Unit) }
                    job?.cancel()
                }
            }
        }
        job.start()
    }

/**
 * Suspends until [continuation] accepts an emitted value (returns true) or [timeout] ms pass (returns false).
 * A timeout of 0 or less waits without limit.
 */
suspend fun <T> Flow<T>.waitFor(timeout: Long = 0, continuation: suspend (T) -> Boolean) =
    suspendCancellableCoroutine<Boolean> { cont ->
        var job: Job? = null
        var timeoutJob: Job? = null
        // Shared by the collector and the timer, so either one stops both jobs.
        fun cancelAll() = runCatching {
            timeoutJob?.cancel()
            job?.cancel()
        }
        // The scope holds the caller's Job, so both launched jobs are its children and stop if the
        // caller is cancelled.
        val parentJob = CoroutineScope(cont.context)
        job = parentJob.launch(start = CoroutineStart.LAZY) {
            this@waitFor.collect {
                if (continuation(it)) {
                    runCatching {
                        // The first of match or timeout resumes the caller, and the later one
                        // finds the continuation completed.
                        if (cont.isActive && !cont.isCompleted) {
                            cont.resume(true)
                            cancelAll()
                        }
                    }
                    cancelAll()
                }
            }
        }
        // With timeout 0 no timer is created, so only a matching value resumes the caller.
        if (timeout > 0) {
            timeoutJob = parentJob.launch(start = CoroutineStart.LAZY) {
                delay(timeout)
                runCatching {
                    if (cont.isActive && !cont.isCompleted) {
                        cont.resume(false)
                        cancelAll()
                    }
                }
                cancelAll()
            }
        }
        job.start()
        timeoutJob?.start()
    }
