/*
 * Registers a Ktor client plugin that logs each outgoing request's URL and current body at verbose
 * level in every request-pipeline phase, from Before through Send. The companion's prepare runs
 * the config block and builds an instance, and install then adds one logging interceptor per
 * phase. The interceptors only read the request context and do not change it.
 */
package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.support.log.httpLogger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl
import kotlinx.serialization.InternalSerializationApi

class TestRouting {

    @KtorDsl
    class TestRoutingConfig {
        internal
        fun build(): TestRouting {
            return TestRouting()
        }
    }

    companion object Plugin : HttpClientPlugin<TestRoutingConfig, TestRouting> {

        override val key: AttributeKey<TestRouting>
            get() = AttributeKey("TestRouting")

        /**
         * Ktor calls this once per installation, before install, to produce the plugin instance.
         */
        override fun prepare(block: TestRoutingConfig.() -> Unit): TestRouting {
            val config = TestRoutingConfig()
            return config.apply(block).build()
        }

        @InternalSerializationApi
        override fun install(plugin: TestRouting, scope: HttpClient) {

            // Before is the first phase, so the body logged here is the one the request started
            // with.
            scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
                httpLogger.v(
                    """TestRouting/install/HttpRequestPipeline.Before
          |url:${this.context.url}
          |body:${this.context.body}
        """.trimMargin()
                )
            }

            scope.requestPipeline.intercept(HttpRequestPipeline.State) {
                httpLogger.v(
                    """TestRouting/install/HttpRequestPipeline.State
          |url:${this.context.url}
          |body:${this.context.body}
        """.trimMargin()
                )
            }

            // Logging the same fields in every phase shows how the body changes as each phase
            // processes it.
            scope.requestPipeline.intercept(HttpRequestPipeline.Transform) {
                httpLogger.v(
                    """TestRouting/install/HttpRequestPipeline.Transform
          |url:${this.context.url}
          |body:${this.context.body}
        """.trimMargin()
                )
            }

            scope.requestPipeline.intercept(HttpRequestPipeline.Render) {
                httpLogger.v(
                    """TestRouting/install/HttpRequestPipeline.Render
          |url:${this.context.url}
          |body:${this.context.body}
        """.trimMargin()
                )
            }

            // Send is the last phase, so this logs the body as it stands just before the request
            // is sent.
            scope.requestPipeline.intercept(HttpRequestPipeline.Send) {
                httpLogger.v(
                    """TestRouting/install/HttpRequestPipeline.Send
          |url:${this.context.url}
          |body:${this.context.body}
        """.trimMargin()
                )
            }
        }
    }
}
