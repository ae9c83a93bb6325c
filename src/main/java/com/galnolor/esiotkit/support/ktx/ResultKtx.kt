/*
 * Helpers for Kotlin Result: tryRun builds a Result from a block, and each chained handler runs
 * its action on one outcome and returns the same Result so calls can be strung together.
 */
package com.galnolor.esiotkit.support.ktx

import java.util.concurrent.CancellationException

@Suppress("ThrowableNotThrown")
inline fun <R> tryRun(block: () -> R): Result<R> {
    return try {
        Result.success(block())
    } catch (e: Throwable) {
        // Cancellation is rethrown so that it is not wrapped as an ordinary failure.
        if (e is CancellationException) throw e
        Result.failure(e)
    }
}


inline fun <T, reified E : Throwable> Result<T>.catch_(action: (E) -> Unit): Result<T> =
    when (val value = exceptionOrNull()) {
        is E -> this.also { action(value) }
        else -> this
    }

inline fun <T> Result<T>.onError(action: (result: Result<T>, error: Throwable) -> Unit): Result<T> {
    return when (val value = exceptionOrNull()) {
        null -> this
        else -> this.also { action(it, value) }
    }
}

inline fun <T> Result<T>.onSuccess(action: (result: Result<T>, data: T?) -> Unit): Result<T> {
    return if (isSuccess) this.also { action(it, getOrNull()) } else this
}
