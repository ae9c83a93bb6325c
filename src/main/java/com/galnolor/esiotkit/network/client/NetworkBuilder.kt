/*
 * Builds a Ktor HttpClient from a ConfigBuilder: buildClient forwards to the platform getClient,
 * which applies commonClientInit. That step turns each enabled flag or positive value into an
 * installed plugin, then sets the engine thread count.
 */
package com.galnolor.esiotkit.network.client

import com.galnolor.esiotkit.network.ConfigBuilder
import com.galnolor.esiotkit.support.json.KJson
import com.galnolor.esiotkit.support.log.httpLogger
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

fun buildClient(
    config: ConfigBuilder,
    clientConfig: HttpClientConfig<*>.() -> Unit = {}
): HttpClient {
    return getClient(config, clientConfig)
}

fun <T : HttpClientEngineConfig> HttpClientConfig<T>.commonClientInit(config: ConfigBuilder) {
    if (config.jsonSerialization) {
        install(ContentNegotiation) {
            json(KJson)
        }
    }

    if (config.enableLog) {
        install(Logging) {
            // Sends Ktor's log lines to httpLogger at verbose level with a "[network]" prefix,
            // filtered by config.logLevel.
            logger = object : Logger {
                override fun log(message: String) {
                    httpLogger.v("[network] $message")
                }
            }
            level = config.logLevel
        }
    }

    // Ktor merges the config blocks of repeated installs of one plugin, so each positive timeout
    // below is kept; zero or negative leaves that timeout unset.
    if (config.connectTimeout > 0) {
        install(HttpTimeout) {
            connectTimeoutMillis = config.connectTimeout
        }
    }

    if (config.requestTimeout > 0) {
        install(HttpTimeout) {
            requestTimeoutMillis = config.requestTimeout
        }
    }

    if (config.socketTimeout > 0) {
        install(HttpTimeout) {
            socketTimeoutMillis = config.socketTimeout
        }
    }

    if (config.retryTimes > 0) {
        // Retries both server-error responses and thrown exceptions up to retryTimes, waiting
        // exponentially longer between attempts.
        install(HttpRequestRetry) {
            maxRetries = config.retryTimes
            retryOnServerErrors(maxRetries = config.retryTimes)
            retryOnException(maxRetries = config.retryTimes)
            exponentialDelay()
        }
    }

    // The suppression lets this deprecated engine setting compile.
    @Suppress("DEPRECATION_ERROR")
    engine {
        threadsCount = config.threadCount
    }
}
