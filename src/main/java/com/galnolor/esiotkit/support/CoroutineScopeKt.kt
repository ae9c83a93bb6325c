package com.galnolor.esiotkit.support

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

val mainDispatcher: CoroutineDispatcher get() = Dispatchers.Main
val ioDispatcher: CoroutineDispatcher get() = Dispatchers.IO
val defaultDispatcher: CoroutineDispatcher get() = Dispatchers.Default

/**
 * Each read gives a new supervisor job, so one failing child never cancels its siblings.
 */
val mainSupervisorContext: CoroutineContext get() = SupervisorJob() + mainDispatcher
val ioSupervisorContext: CoroutineContext get() = SupervisorJob() + ioDispatcher
val defaultSupervisorContext: CoroutineContext get() = SupervisorJob() + defaultDispatcher

var mainScope: CoroutineScope = CoroutineScope(mainSupervisorContext)
    private set
var defaultScope: CoroutineScope = CoroutineScope(defaultSupervisorContext)
    private set
var ioScope: CoroutineScope = CoroutineScope(ioSupervisorContext)
    private set

/**
 * Cancels everything the shared scopes run and gives them new jobs.
 */
fun resetScope() {
    mainScope.cancel()
    defaultScope.cancel()
    ioScope.cancel()
    mainScope = CoroutineScope(mainSupervisorContext)
    defaultScope = CoroutineScope(defaultSupervisorContext)
    ioScope = CoroutineScope(ioSupervisorContext)
}
