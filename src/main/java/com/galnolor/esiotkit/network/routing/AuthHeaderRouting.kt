/*
 * Ktor client plugin that intercepts the request pipeline's Before phase. There it defaults the
 * content type to JSON, copies the shared headers from headerBuilder and sets X-Auth-Token from
 * userConfig. Installing the plugin first calls prepare, which builds an instance from an empty
 * config. Then install registers this interceptor.
 */
package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.network.headerBuilder
import com.galnolor.esiotkit.support.userConfig
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl
import korlibs.crypto.sha256

class AuthHeaderRouting {

    @KtorDsl
    class HeaderConfig {
        internal fun build(): AuthHeaderRouting {
            return AuthHeaderRouting()
        }
    }

    companion object Plugin : HttpClientPlugin<HeaderConfig, AuthHeaderRouting> {

        override val key: AttributeKey<AuthHeaderRouting>  get() = AttributeKey("HeaderRouting")

        override fun install(plugin: AuthHeaderRouting, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Before) {
                // JSON is applied only when the caller set no content type, so an explicit one is
                // kept.
                if (context.headers[HttpHeaders.ContentType].isNullOrEmpty()) {
                    context.contentType(ContentType.Application.Json)
                }
                // Copy the shared headers; the auth token is set separately from the user config
                headerBuilder.getHeader().forEach {
                    if (it.key != "X-Auth-Token") {
                        context.headers[it.key] = it.value
                    }
                }
                val authorization = userConfig.authorization
                // The token is skipped when copying, so an empty authorization means this
                // interceptor sends no X-Auth-Token at all.
                if (authorization.isEmpty().not()) {
                    context.headers["X-Auth-Token"] = authorization
                }

            }
        }

        override fun prepare(block: HeaderConfig.() -> Unit): AuthHeaderRouting = HeaderConfig().apply(block).build()

        /**
         * Joins the four strings with no separator, encodes them as UTF-8 and returns the
         * lowercase hex SHA-256 digest.
         */
        private fun buildCredential(
            clientId: String, ts: String, once: String, clientSecret: String
        ) = (clientId + ts + once + clientSecret).encodeToByteArray().sha256().hexLower

    }
}
