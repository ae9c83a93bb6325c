/*
 * Launches tasks in a lifecycle owner's lifecycleScope, so they are cancelled when the owner is
 * destroyed. The owner is held weakly, and once it is collected there is no scope, so both methods
 * return null without running the task.
 */
package com.bravara.prepayment.common.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.lang.ref.WeakReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LifeCycleOwnerCoroutineLauncherImpl(lifecycleOwner: LifecycleOwner) : CoroutineLauncher {
    private val lifecycleOwner: WeakReference<LifecycleOwner> = WeakReference(lifecycleOwner)

    override fun launchInCoroutine(repeatsOnState: State, task: suspend () -> Unit): Job? {
        return getScope()?.launch {
            // The task starts each time the owner reaches this state and is cancelled when it
            // falls below it. With STARTED, for example, it restarts on every onStart.
            lifecycleOwner.get()?.repeatOnLifecycle(state = repeatsOnState.asAndroidState()) {
                task()
            }
        }
    }

    override fun launchInCoroutine(task: suspend () -> Unit): Job? {
        return getScope()?.launch {
            task()
        }
    }

    private fun getScope(): LifecycleCoroutineScope? {
        return lifecycleOwner.get()?.lifecycleScope
    }
}
