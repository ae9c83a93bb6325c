package com.galnolor.esiotkit.domain.support

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * A [MutableStateFlow] backed by a [MutableSharedFlow] with a replay cache of size `1`,
 * so every assigned value is emitted, even when it equals the current one.
 */
public class NoCompareMutableStateFlow<T>(
    value: T,
) : MutableStateFlow<T> {
    private val innerFlow = MutableSharedFlow<T>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        .apply { tryEmit(value) }

    override var value: T = value
        set(value) {
            field = value
            // Equal values are not filtered out as in a standard StateFlow: every assignment is
            // emitted, and the replay of 1 gives new collectors the latest value. A
            // collector still busy with an earlier value gets the latest one next, as with StateFlow.
            innerFlow.tryEmit(value)
        }

    override val subscriptionCount: StateFlow<Int> = innerFlow.subscriptionCount

    /**
     * The expected value is never checked; the update is always applied and true returned.
     */
    override fun compareAndSet(expect: T, update: T): Boolean {
        this.value = update
        return true
    }

    override suspend fun emit(value: T) {
        this.value = value
    }

    override fun tryEmit(value: T): Boolean {
        this.value = value
        return true
    }

    override val replayCache: List<T>
        get() = innerFlow.replayCache

    override fun resetReplayCache() {
        innerFlow.resetReplayCache()
    }

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        innerFlow.collect(collector)
    }
}
