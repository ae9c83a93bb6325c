/*
 * Launches suspend tasks once, or repeatedly while a given State holds. The returned Job may be
 * null.
 */
package com.bravara.prepayment.common.lifecycle

import kotlinx.coroutines.Job

interface CoroutineLauncher {
    fun launchInCoroutine(repeatsOnState: State, task: suspend () -> Unit): Job?
    fun launchInCoroutine(task: suspend () -> Unit): Job?
}
