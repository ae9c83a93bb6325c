/*
 * Collects network client settings through chained setters, each returning the same builder.
 * Values are stored in internal fields that network code in this module reads later. The public
 * log level is translated into the Ktor logging level when set.
 */
package com.galnolor.esiotkit.network

open class ConfigBuilder {

    /**
     * Stays null until setApiMap is called, which sets the map and defaultDomainKey together.
     */
    internal var apiMap: Map<String, String>? = null

    internal var defaultDomainKey: String? = null

    internal var enableLog: Boolean = true

    internal var logLevel: io.ktor.client.plugins.logging.LogLevel = io.ktor.client.plugins.logging.LogLevel.ALL

    /**
     * The three timeouts default to 10000 each; their unit depends on the code that reads them.
     */
    internal var connectTimeout: Long = 10000

    internal var requestTimeout: Long = 10000

    internal var socketTimeout: Long = 10000

    internal var retryTimes: Int = 2

    internal var threadCount: Int = 4

    internal var jsonSerialization: Boolean = true

    fun setApiMap(apiMap: Map<String, String>, defaultDomainKey: String): ConfigBuilder {
        this.apiMap = apiMap
        this.defaultDomainKey = defaultDomainKey
        return this
    }

    fun setEnableLog(enableLog: Boolean): ConfigBuilder {
        this.enableLog = enableLog
        return this
    }

    /**
     * Maps each LogLevel constant one-to-one onto the Ktor constant of the same name. The when has
     * no else, so it compiles only while these branches cover every LogLevel value.
     */
    fun setLogLevel(logLevel: LogLevel): ConfigBuilder {
        this.logLevel = when(logLevel) {
            LogLevel.ALL -> io.ktor.client.plugins.logging.LogLevel.ALL
            LogLevel.HEADERS -> io.ktor.client.plugins.logging.LogLevel.HEADERS
            LogLevel.BODY -> io.ktor.client.plugins.logging.LogLevel.BODY
            LogLevel.INFO -> io.ktor.client.plugins.logging.LogLevel.INFO
            LogLevel.NONE -> io.ktor.client.plugins.logging.LogLevel.NONE
        }
        return this
    }

    fun setConnectTimeout(connectTimeout: Long): ConfigBuilder {
        this.connectTimeout = connectTimeout
        return this
    }

    fun setRequestTimeout(requestTimeout: Long): ConfigBuilder {
        this.requestTimeout = requestTimeout
        return this
    }

    fun setSocketTimeout(socketTimeout: Long): ConfigBuilder {
        this.socketTimeout = socketTimeout
        return this
    }

    fun setRetryTimes(retryTimes: Int): ConfigBuilder {
        this.retryTimes = retryTimes
        return this
    }

    fun setEngineThreadCount(engineThreadCount: Int): ConfigBuilder {
        this.threadCount = engineThreadCount
        return this
    }

    fun setJsonSerialization(jsonSerialization: Boolean): ConfigBuilder {
        this.jsonSerialization = jsonSerialization
        return this
    }
}
