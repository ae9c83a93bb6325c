package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.support.userConfig
import java.util.concurrent.CancellationException

class DomainRouting {

    @io.ktor.utils.io.KtorDsl
    class DomainConfig {

        internal fun build(): DomainRouting {
            return DomainRouting()
        }
    }

    companion object Plugin : io.ktor.client.plugins.HttpClientPlugin<DomainConfig, DomainRouting> {

        override val key: io.ktor.util.AttributeKey<DomainRouting>
            get() = io.ktor.util.AttributeKey("DomainRouting")

        override fun prepare(block: DomainConfig.() -> Unit): DomainRouting {
            return DomainConfig().apply(block).build()
        }

        override fun install(plugin: DomainRouting, scope: io.ktor.client.HttpClient) {
            // Runs in the Before phase, so the host is rewritten before later request stages see
            // the URL.
            scope.requestPipeline.intercept(io.ktor.client.request.HttpRequestPipeline.Before) {
                // Requests to the default API hosts go to the configured app domain; other hosts lose the auth headers
                try {
                    if (context.url.host == io.ktor.http.Url("https://openapi-us.vendor.example/").host || context.url.host == "openapi-qa.vendor.example") {
                        // Scheme, host and port come from the app domain; path and query stay as
                        // the request set them.
                        val appDomain = io.ktor.http.Url(userConfig.appDomain)
                        context.url.protocol = appDomain.protocol
                        context.url.host = appDomain.host
                        context.url.port = appDomain.port
                    } else {
                        context.headers.remove("X-Auth-Token")
                        context.headers.remove("Authorization")
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so the coroutine still stops; any other error is
                    // swallowed and the request goes on unchanged from that point.
                    if (e is CancellationException) throw e
                }
            }
        }
    }
}
