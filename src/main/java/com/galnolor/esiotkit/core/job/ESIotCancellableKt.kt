/*
 * Converts a coroutine Job into the public cancellable wrapper.
 */
package com.galnolor.esiotkit.core.job

import kotlinx.coroutines.Job

internal fun Job.toESIotCancellable() = ESIotCancellable(this)
