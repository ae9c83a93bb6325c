/*
 * Installs an HttpSend interceptor that sends each request once and, if the response shows the
 * server wants a new key, exchanges the key and resends. retryIfNeedExchangeKey asks needExchanged
 * about the finished call, runs ExchangeCryptoKey.exchangeKey from koin, then re-encrypts the raw
 * body kept in the request attributes. It sends the rebuilt request through the same Sender.
 */
@file:OptIn(io.ktor.utils.io.InternalAPI::class)

package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.network.constants.NetConstant
import com.galnolor.esiotkit.network.crypto.encryptBodyAndPutSignature
import com.galnolor.esiotkit.network.crypto.putCryptoHeaderAndGetRandomField
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.log.httpLogger
import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.plugins.HttpSend
import io.ktor.client.plugins.Sender
import io.ktor.client.plugins.plugin
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

val httpSendIntercept: HttpClient.() -> Unit = {
    plugin(HttpSend).intercept { request ->
        val call = execute(request)
        return@intercept retryIfNeedExchangeKey(call, this, request)
    }
}

private suspend fun retryIfNeedExchangeKey(
    call: HttpClientCall,
    sender: Sender,
    request: HttpRequestBuilder
): HttpClientCall {
    if (!needExchanged(call)) {
        return call
    }

    httpLogger.i("HttpSendIntercept/retryIfNeedExchangeKey/need exchange key")
    // exchange key
    val key = koin.get<ExchangeCryptoKey>()
    key.exchangeKey()
    // re-encrypt the raw body with the new key
    request.attributes.getOrNull(NetConstant.ATTRIBUTE_KEY_RAW_REQUEST_BODY)?.let { rawBody ->
        request.attributes.remove(NetConstant.ATTRIBUTE_KEY_RAW_REQUEST_BODY)
        val field = request.putCryptoHeaderAndGetRandomField()
        // The encrypted result decides the body type: null becomes NullBody typed as Any,
        // OutgoingContent keeps a null bodyType, and any other value is typed as Any.
        request.encryptBodyAndPutSignature(field, rawBody).let {
            when (it) {
                null -> {
                    request.body = NullBody
                    request.bodyType = typeInfo<Any>()
                }

                is OutgoingContent -> {
                    request.body = it
                    request.bodyType = null
                }

                else -> {
                    request.body = it
                    request.bodyType = typeInfo<Any>()
                }
            }
        }
    }
    // The second call is returned without being checked again, so a request is retried at most
    // once.
    return sender.execute(request)
}

private fun needExchanged(
    call: HttpClientCall,
    encryptKeyFactory: EncryptKeyFactory = koin.get(),
): Boolean {
    // The first case is a 463 where the request's X-Key-Ident equals the current identity key, so
    // a 463 sent with an older identity causes no retry. The second case is a 403 whose request
    // carried a 32-character X-Request-Once, X-Replay-Info "replay" and X-Encryption-Info
    // "algo_ecdh".
    return call.response.status.value == 463 && call.request.headers["X-Key-Ident"] == encryptKeyFactory.getIdentityKey() ||
            call.response.status.value == 403 && call.request.headers["X-Request-Once"]?.length == 32 &&
            call.request.headers["X-Replay-Info"] == "replay" &&
            call.request.headers["X-Encryption-Info"] == "algo_ecdh"
}
