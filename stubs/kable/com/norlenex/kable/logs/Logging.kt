// Stand-in for the logging settings of the BLE library the kit imports as com.norlenex.kable
// (not served by the registry). Only what the kit and LogMessage read.
package com.norlenex.kable.logs

class Logging {
    enum class Level { Warnings, Events, Data }
    enum class Format { Compact, Multiline }

    fun interface DataProcessor {
        fun process(data: ByteArray): String
    }

    var level: Level = Level.Warnings
    var format: Format = Format.Multiline
    var engine: LogEngine = SystemLogEngine
    var identifier: String? = null
    var data: DataProcessor = DataProcessor { bytes -> bytes.joinToString(" ") { "%02x".format(it) } }
}

interface LogEngine {
    fun log(message: String)
}

object SystemLogEngine : LogEngine {
    override fun log(message: String) = println(message)
}

internal val LOG_INDENT: String? = "  "
