/*
 * Forwards messages at five levels to the shared internalLogger under the tag given at
 * construction, and each call does nothing while that logger is null.
 */
package com.galnolor.esiotkit.support.log

class InternalLogger(
    private val logTag: String
) {
    fun v(msg: String) {
        internalLogger?.v(logTag, msg)
    }

    /**
     * The caller's tag goes into the message, not the log tag: tag "scan" with msg "start" logs
     * "[scan]start" under logTag.
     */
    fun v(tag: String, msg: String) {
        internalLogger?.v(logTag, "[$tag]$msg")
    }

    fun i(tag: String, msg: String) {
        internalLogger?.i(logTag, "[$tag]$msg")
    }

    fun i(msg: String) {
        internalLogger?.i(logTag, msg)
    }

    fun d(tag: String, msg: String) {
        internalLogger?.d(logTag, "[$tag]$msg")
    }

    fun d(msg: String) {
        internalLogger?.d(logTag, msg)
    }

    fun w(tag: String, msg: String) {
        internalLogger?.w(logTag, "[$tag]$msg")
    }

    fun w(msg: String) {
        internalLogger?.w(logTag, msg)
    }

    fun e(tag: String, msg: String) {
        internalLogger?.e(logTag, "[$tag]$msg")
    }

    fun e(msg: String) {
        internalLogger?.e(logTag, msg)
    }
}
