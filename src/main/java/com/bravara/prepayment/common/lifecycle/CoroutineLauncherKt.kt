/*
 * Adapts any LifecycleOwner into a CoroutineLauncher that keeps only a weak reference to it.
 */
@file:JvmName("CoroutineLauncherKt")

package com.bravara.prepayment.common.lifecycle

import androidx.lifecycle.LifecycleOwner

fun LifecycleOwner.asCoroutineLauncher(): CoroutineLauncher {
    return LifeCycleOwnerCoroutineLauncherImpl(this)
}
