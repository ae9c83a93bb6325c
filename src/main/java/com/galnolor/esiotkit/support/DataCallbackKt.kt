package com.galnolor.esiotkit.support

import kotlinx.coroutines.withContext

/**
 * Switches to mainDispatcher to call onResult and suspends the caller until onResult returns.
 */
suspend fun <T>FetchCallback<T>.invokeMainDispatcher(data: T) {
    withContext(mainDispatcher) {
        onResult(data)
    }
}
