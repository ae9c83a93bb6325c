/*
 * Maps each State onto the same-named androidx Lifecycle.State. The when has no else branch, so
 * any new State constant must be mapped here before the code compiles.
 */
@file:JvmName("LifeCycleStateKt")

package com.bravara.prepayment.common.lifecycle

import androidx.lifecycle.Lifecycle

fun State.asAndroidState(): Lifecycle.State {
    return when (this) {
        State.DESTROYED -> Lifecycle.State.DESTROYED
        State.INITIALIZED -> Lifecycle.State.INITIALIZED
        State.CREATED -> Lifecycle.State.CREATED
        State.STARTED -> Lifecycle.State.STARTED
        State.RESUMED -> Lifecycle.State.RESUMED
    }
}
