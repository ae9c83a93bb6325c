/*
 * A Ktor client plugin that encrypts request bodies and decrypts responses whose
 * "Encrypt-Algorithm" header is "algorithm_ecdh". In the Before phase, a request waits if a key
 * exchange is running, unless it is the exchange request itself. In the Transform phase, the plain
 * payload is cached in attributes, crypto headers are added and the body is replaced by its
 * encrypted form. A send-pipeline Monitoring interceptor later logs the cached text. On the
 * response side, the HMAC signature is checked, then the data is decrypted, pruned of null
 * elements and re-encoded as JSON.
 */
package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.network.constants.NetConstant
import com.galnolor.esiotkit.network.crypto.encryptBodyAndPutSignature
import com.galnolor.esiotkit.network.crypto.putCryptoHeaderAndGetRandomField
import com.galnolor.esiotkit.network.model.RawDecryptResponse
import com.galnolor.esiotkit.network.model.RawEncryptResponse
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.network.util.isExchangeKey
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.json.removeNullElements
import com.galnolor.esiotkit.support.log.httpLogger
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.client.request.HttpSendPipeline
import io.ktor.client.statement.HttpResponseContainer
import io.ktor.client.statement.HttpResponsePipeline
import io.ktor.http.Headers
import io.ktor.http.content.TextContent
import io.ktor.util.AttributeKey
import io.ktor.utils.io.KtorDsl
import io.ktor.util.pipeline.PipelineContext
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.readRemaining
import io.ktor.utils.io.core.readText
import java.util.concurrent.CancellationException
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonElement

/**
 * Instances hold no state; all pipeline work lives in the companion plugin.
 */
class CryptoRouting {

  /**
   * Has no options, so build only creates a fresh plugin instance.
   */
  @KtorDsl
  class CryptoRoutingConfig {

    internal fun build(): CryptoRouting = CryptoRouting()
  }

  companion object Plugin : HttpClientPlugin<CryptoRoutingConfig, CryptoRouting> {

    /**
     * 原始请求体
     */
    internal val rawSendBody = AttributeKey<Any>("rawSendBody")

    override val key: AttributeKey<CryptoRouting>
      get() = AttributeKey("CryptoRouting")

    /**
     * Runs the caller's block on a new config, then builds the plugin from it.
     */
    override fun prepare(block: CryptoRoutingConfig.() -> Unit): CryptoRouting {
      val config = CryptoRoutingConfig()
      config.block()
      return config.build()
    }

    @InternalSerializationApi
    override fun install(plugin: CryptoRouting, scope: HttpClient) {
      // wait for a running key exchange before sending any other request
      scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Before) {
        // The key holder is looked up through koin on every request.
        val key = koin.get<ExchangeCryptoKey>()
        // The exchange request skips the wait so it can proceed while other requests are held
        // until the exchange finishes.
        if (!context.url.isExchangeKey()) {
          if (key.isExchanging()) {
            key.awaitExchangeKey()
          }
        }
        proceed()
      }

      scope.requestPipeline.intercept(HttpRequestPipeline.Phases.Transform) { payload ->
        context.attributes.put(NetConstant.ATTRIBUTE_KEY_RAW_REQUEST_BODY, payload)
        // Caches the payload before proceedWith replaces it, so the Monitoring logger later sees
        // plaintext rather than ciphertext.
        cacheRequestRawBody(this)
        // Runs before encryption because the random field it returns is an input to
        // encryptBodyAndPutSignature.
        val randomField = context.putCryptoHeaderAndGetRandomField()
        val encryptBody = context.encryptBodyAndPutSignature(randomField, payload)
        proceedWith(encryptBody)
      }
      logRequestRawBody(scope = scope)
      // Responses without the ECDH header value return without proceedWith, so their body passes
      // through unchanged.
      scope.responsePipeline.intercept(HttpResponsePipeline.Phases.Receive) { (info, body) ->
        if (context.response.headers["Encrypt-Algorithm"] != "algorithm_ecdh") {
          return@intercept
        }
        try {
          // Uses the request headers because the expected signature is derived from the timestamp
          // and once value that were sent.
          val decryptResponse = decryptRawEncryptResponse(context.request.headers, body)
          val json = kJson.encodeToString(decryptResponse)
          logResponseRawBody(this, json)
          // The original channel was fully read during decryption, so a new channel is built from
          // the re-encoded JSON.
          proceedWith(HttpResponseContainer(info, ByteReadChannel(json.encodeToByteArray())))
        } catch (throwable: Throwable) {
          // Cancellation is rethrown without logging; any other error is logged with its stack
          // trace and then rethrown.
          if (throwable is CancellationException) {
            throw throwable
          }
          httpLogger.e("CryptoRouting/decryptRawEncryptResponse/${throwable.stackTraceToString()}")
          throw throwable
        }
      }
    }

    internal suspend fun decryptRawEncryptResponse(
        headers: Headers,
        body: Any?
    ): RawDecryptResponse {
      // A body that is not a ByteReadChannel fails this cast, and the install interceptor logs and
      // rethrows that error.
      val string = (body as ByteReadChannel).readRemaining().readText()
      val encryptedResponse = kJson.decodeFromString<RawEncryptResponse>(string)
      val receivedSignature = encryptedResponse.signature
      val fac = koin.get<EncryptKeyFactory>()

      val currentSecurityKey = fac.getSecurityKey()
      val (requestTimestampHeader, requestOnceHeader) = run {
        // If either header is missing, the !! throws NullPointerException.
        val requestTimestamp = headers["X-Request-Ts"]!!
        val requestOnce = headers["X-Request-Once"]!!
        requestTimestamp to requestOnce
      }
      val serverSignature =
          fac.encryptByHMAC(
              currentSecurityKey,
              requestTimestampHeader,
              requestOnceHeader,
              encryptedResponse.data
          )

      // The signature is enforced only when data is non-null; a response with null data passes
      // whatever its signature is.
      if (receivedSignature != serverSignature && encryptedResponse.data != null) {
        throw IllegalStateException("response signature does not match")
      }
      // Overwrites the data field with the plaintext decrypted by the preset key.
      encryptedResponse.data = encryptedResponse.data?.let { fac.decryptBodyByPresetKey(it) }
      var jsonData: JsonElement? = encryptedResponse.data?.let { kJson.parseToJsonElement(it) }
      // If pruning fails, the unpruned parsed element is kept; only cancellation escapes.
      try {
        // prune NullElement, keep the parsed element if that fails
        jsonData = jsonData?.removeNullElements()
      } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
      }

      return RawDecryptResponse(
          encryptedResponse.code,
          encryptedResponse.msg,
          jsonData,
          encryptedResponse.signature,
          encryptedResponse.trace_id,
      )
    }

    internal fun logResponseRawBody(
        context: PipelineContext<HttpResponseContainer, HttpClientCall>,
        jsonString: String
    ) {
      // Logging failures are swallowed so they cannot break the response, except for cancellation.
      runCatching {
            httpLogger.v(
                """
          BODY START for response ${context.context.request.url}
          $jsonString
          BODY END for response ${context.context.request.url}
          """.trimIndent()
            )
          }
          .onFailure { if (it is CancellationException) throw it }
    }

    internal fun cacheRequestRawBody(context: PipelineContext<Any, HttpRequestBuilder>) {
      // The subject at this point is the pre-encryption payload.
      context.context.attributes.put(rawSendBody, context.subject)
    }

    private fun logRequestRawBody(scope: HttpClient) {
      scope.sendPipeline.intercept(HttpSendPipeline.Phases.Monitoring) {
        try {
          val rawTextContent = context.attributes.getOrNull(rawSendBody)
          // Removed right after reading, so each cached body is logged at most once.
          context.attributes.remove(rawSendBody)
          // Only TextContent bodies are logged; other body types are skipped silently.
          if (rawTextContent is TextContent) {
            httpLogger.v(
                """
              BODY START for request ${context.url}
              ${rawTextContent.text}
              BODY END for request ${context.url}
              """.trimIndent()
            )
          }
        } catch (throwable: Throwable) {
          if (throwable is CancellationException) throw throwable
        }
      }
    }
  }
}
