/*
 * Creates the client on the OkHttp engine, running the shared setup first so the caller's
 * clientConfig can override it.
 */
package com.galnolor.esiotkit.network.client

import com.galnolor.esiotkit.network.ConfigBuilder
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttp

fun getClient(config: ConfigBuilder, clientConfig: HttpClientConfig<*>.() -> Unit = {}): HttpClient =
    HttpClient(OkHttp) {
        commonClientInit(config)
        clientConfig()
    }
