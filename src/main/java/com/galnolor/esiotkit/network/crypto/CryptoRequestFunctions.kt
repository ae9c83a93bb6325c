/*
 * Signs and encrypts outgoing requests in two calls that must run in order.
 * putCryptoHeaderAndGetRandomField writes the replay and encryption headers, runs a key exchange
 * when no identity key is stored, and returns the RandomField whose ts and once then go to
 * encryptBodyAndPutSignature. That second call signs with an HMAC over a key, ts, once and the
 * body; a text body is encrypted and replaced first. The key-exchange request, and any request
 * made before a server public key is held, is signed instead with the preset key over the client
 * public key.
 */
package com.galnolor.esiotkit.network.crypto

import com.galnolor.esiotkit.network.model.ExchangeKeyRequest
import com.galnolor.esiotkit.network.routing.ExchangeCryptoKey
import com.galnolor.esiotkit.network.routing.RandomField
import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.network.util.isExchangeKey
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.userConfig

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.utils.EmptyContent
import io.ktor.http.content.TextContent

/**
 * 设置加密请求头
 */
suspend fun HttpRequestBuilder.putCryptoHeaderAndGetRandomField(): RandomField {
    val randomField = RandomField()
    headers.apply {
        set("X-Replay-Info", "replay")
        set("X-Request-Ts", randomField.ts.toString())
        set("X-Request-Once", randomField.once.toString())
        set("X-Encryption-Info", "algo_ecdh")

        // 确保密钥交换完成
        ensureKeyExchanged()
        set("X-Key-Ident", koin.get<EncryptKeyFactory>().getIdentityKey())
    }
    return randomField
}

/**
 * 保证已经密钥交换过
 */
private suspend fun ensureKeyExchanged(
    encryptKeyFactory: EncryptKeyFactory = koin.get(),
    exchangeCryptoKey: ExchangeCryptoKey = koin.get(),
) {
    // The exchange runs only while no identity key is stored; later requests reuse the stored one.
    if (!encryptKeyFactory.hasIdentityKey()) {
        exchangeCryptoKey.exchangeKey()
    }
}

/**
 * 加密请求 body 并设置签名
 */
fun HttpRequestBuilder.encryptBodyAndPutSignature(
    randomField: RandomField,
    subject: Any,
    encryptKeyFactory: EncryptKeyFactory = koin.get(),
): Any {
    val url = url
    if (!url.isExchangeKey() && encryptKeyFactory.hasServerPublicKey()) {
        val securityKey = encryptKeyFactory.getSecurityKey()

        // The literal string "null" counts as no body, so the signature covers only ts and once.
        if (subject == "null" || subject is EmptyContent) {
            setSignature(securityKey, randomField)
        } else if (subject is TextContent) {
            val encryptBody = setSignatureAndEncryptBody(subject, securityKey, randomField)
            return TextContent(encryptBody, subject.contentType)
        }
    } else {
        setSignatureForExchangeKey(randomField)
    }

    return subject
}

/**
 * 设置密钥交换的接口的签名
 */
private fun HttpRequestBuilder.setSignatureForExchangeKey(
    randomField: RandomField
) {
    // Any other body type puts a null client public key into the signed data.
    val body = body as? ExchangeKeyRequest
    val encryptSignature = koin.get<EncryptKeyFactory>().encryptByHMAC(
        userConfig.presetKey,
        randomField.ts,
        randomField.once,
        body?.client_public_key
    )
    headers.set("X-Signature", encryptSignature)
}

/**
 * 设置加密签名并对 body 进行加密
 */
private fun HttpRequestBuilder.setSignatureAndEncryptBody(
    body: TextContent,
    securityKey: String,
    randomField: RandomField
): String {
    // The signature is computed over the ciphertext, not the plain text, and that ciphertext
    // becomes the new body.
    val encryptBody = koin.get<EncryptKeyFactory>().encryptBodyByPresetKey(body.text)
    val encryptSignature = koin.get<EncryptKeyFactory>().encryptByHMAC(
        securityKey,
        randomField.ts,
        randomField.once,
        encryptBody
    )
    headers.set("X-Signature", encryptSignature)
    return encryptBody
}

private fun HttpRequestBuilder.setSignature(
    securityKey: String,
    randomField: RandomField
) {
    val signature = koin.get<EncryptKeyFactory>().encryptByHMAC(
        securityKey,
        randomField.ts,
        randomField.once,
        null
    )
    headers.set("X-Signature", signature)
}
