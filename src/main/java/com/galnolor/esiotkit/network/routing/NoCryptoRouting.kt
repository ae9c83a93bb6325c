/*
 * Defines a Ktor client plugin that adds a fresh timestamp and once header to each outgoing
 * request in the Before phase, with no encryption, and leaves responses unchanged. It registers
 * under the key named "CryptoRouting" and returns a plain CryptoRouting, because its config has no
 * settings.
 */
package com.galnolor.esiotkit.network.routing

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl
import kotlinx.serialization.InternalSerializationApi

class NoCryptoRouting {

    /**
     * [HttpClient] plugin that adds timestamp and nonce headers to requests without encryption.
     */
    companion object Plugin : HttpClientPlugin<NoCryptoRoutingConfig, CryptoRouting> {
        override val key: AttributeKey<CryptoRouting>
            get() = AttributeKey("CryptoRouting")

        /**
         * Runs the caller's block on a new config and then builds the plugin instance.
         */
        override fun prepare(block: NoCryptoRoutingConfig.() -> Unit): CryptoRouting {
            return NoCryptoRoutingConfig()
                .also(block)
                .build()
        }

        @InternalSerializationApi
        override fun install(plugin: CryptoRouting, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
                // A new RandomField is made for every request, so each one gets its own ts and
                // once values.
                val field = RandomField()
                context.headers.append("X-Request-Ts", field.ts)
                context.headers.append("X-Request-Once", field.once)
                // Hands the request on to the later pipeline phases after the headers are added.
                proceed()
            }

            // responses are left unchanged
            scope.responsePipeline.intercept(HttpResponsePipeline.State) { (_, _) ->
            }
        }

    }

    @KtorDsl
    class NoCryptoRoutingConfig {

        internal fun build(): CryptoRouting {
            return CryptoRouting()
        }
    }
}
