/*
 * Runs execute() with the current thread renamed to a label formatted once at construction from
 * format and args, and restores the previous name even if execute() throws; subclasses supply
 * execute() and cancel().
 */
package com.galnolor.esiotkit.p2p

import android.annotation.SuppressLint

abstract class NamedRunnable(format: String?, vararg args: Any?) : Runnable {
    protected val name: String

    abstract fun cancel()


    protected abstract fun execute()

    init {
        name = if (format != null) {
            // The args are spread so each one fills its own format placeholder
            val format = String.format(format, *args)
            // A null format gives an empty name; a non-null format throws at construction if args
            // do not match its placeholders.
            format ?: ""
        } else {
            ""
        }
    }

    @SuppressLint("WrongThread")
    override fun run() {
        val oldName = Thread.currentThread().name
        Thread.currentThread().name = name
        try {
            execute()
        } finally {
            // Restored in finally so a reused thread does not keep this label after an exception.
            Thread.currentThread().name = oldName
        }
    }
}
