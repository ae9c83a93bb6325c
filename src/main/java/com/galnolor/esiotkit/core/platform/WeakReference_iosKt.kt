/*
 * Small helpers that create, read and clear Java weak references; getOrNull returns null once the
 * referent is collected.
 */
package com.galnolor.esiotkit.core.platform

import java.lang.ref.WeakReference

internal fun <T : Any> weakReferenceOf(
    value: T
): WeakReference<T> = WeakReference(value)

internal fun <T> WeakReference<T>.getOrNull(): T? = this.get()

internal fun <T> WeakReference<T>.clear() = this.clear()
