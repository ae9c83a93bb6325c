/*
 * Boolean and string helpers; whenTrue and whenFalse return the receiver so calls can chain.
 */
package com.galnolor.esiotkit.ble.utils

import java.util.Locale

fun Boolean.whenTrue(run: () -> Unit): Boolean {
    if (this) run()
    return this
}

fun Boolean.whenFalse(run: () -> Unit): Boolean {
    if (!this) run()

    return this
}

/**
 * A null receiver gives an empty string.
 */
fun String?.macWithoutColon(): String = this?.replace(":", "")?.uppercase(Locale.ROOT) ?: ""

fun Int.toBoolean() = this == 1

fun Boolean.toInt() = if (this) 1 else 0
