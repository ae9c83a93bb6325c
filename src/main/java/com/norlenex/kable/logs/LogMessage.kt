/*
 * Collects a log message with key/value details and renders it as one string according to a
 * Logging configuration. Number and UUID details are stored as text, while byte arrays are kept
 * raw and turned into text only in build, through logging.data. Details print in the order they
 * were added, duplicates included.
 */
package com.norlenex.kable.logs

import java.util.UUID

internal class LogMessage {
    var message: String = ""
    private val details = mutableListOf<Pair<String, Any>>()

    fun detail(key: String, value: Number) {
        detail(key, value.toString())
    }
    fun detail(key: String, value: String) {
        details += key to value
    }
    fun detail(key: String, value: ByteArray) {
        details += key to value
    }

    fun detail(key: String, value: UUID) {
        detail(key, value.toString())
    }

    /**
     * The identifier from logging wins over the platform one, and a null or empty result is left
     * out. With message "Connected" and details a=1 and b=x, Compact gives "Connected(a=1, b=x)";
     * Multiline gives "Connected", then each detail on its own line as the indent plus "a: 1".
     */
    fun build(logging: Logging, platformIdentifier: String?): String {
        return buildString {
            val identifier = logging.identifier ?: platformIdentifier
            if (!identifier.isNullOrEmpty()) {
                append(identifier)
                append(' ')
            }
            append(message)
            when(logging.format) {
                Logging.Format.Compact -> {
                    if (details.isNotEmpty()) {
                        append('(')
                    }
                }
                Logging.Format.Multiline -> {
                    append('\n')
                }
            }
            details.forEachIndexed { index, (key, value) ->
                if (value !is ByteArray || logging.level === Logging.Level.Data) {
                    if (index > 0) {
                        when(logging.format) {
                            Logging.Format.Compact -> {
                                append(", ")
                            }
                            Logging.Format.Multiline -> {
                                append('\n')
                            }
                        }
                    }
                    if (logging.format === Logging.Format.Multiline) {
                        // No indent is written when LOG_INDENT is null.
                        LOG_INDENT?.let(::append)
                    }
                    append(key)
                    when(logging.format) {
                        Logging.Format.Compact -> {
                            append("=")
                        }
                        Logging.Format.Multiline -> {
                            append(": ")
                        }
                    }
                    if (value is ByteArray) {
                        append(logging.data.process(value))
                    } else {
                        append(value)
                    }
                }
            }
            // Closes the parenthesis opened above under the same condition, so Compact output with
            // no details is just the message.
            if (logging.format === Logging.Format.Compact && details.isNotEmpty()) {
                append(')')
            }
        }
    }
}
