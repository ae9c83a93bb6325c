/*
 * Builds the shared HTTP clients when this file is first used, both starting from commonConfig
 * through buildClient. ktorClient adds JSON, auth-header, domain and crypto routing plus header
 * logging, and is then passed to httpSendIntercept. ktorClientOther adds only domain routing, JSON
 * and full logging. ktorfitClient sends its requests through ktorClient.
 */
@file:JvmName("NetClientKt")

package com.galnolor.esiotkit.network.client

import com.galnolor.esiotkit.network.commonConfig
import com.galnolor.esiotkit.network.converter.ESResponseConverterFactory
import com.galnolor.esiotkit.network.routing.AuthHeaderRouting
import com.galnolor.esiotkit.network.routing.CryptoRouting
import com.galnolor.esiotkit.network.routing.DomainRouting
import com.galnolor.esiotkit.network.routing.httpSendIntercept
import com.galnolor.esiotkit.support.json.KJson

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.CallConverterFactory
import de.jensklingenberg.ktorfit.converter.FlowConverterFactory
import de.jensklingenberg.ktorfit.ktorfit

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

import kotlinx.coroutines.flow.MutableStateFlow

val ktorClient: HttpClient = buildClient(commonConfig) {
        // 注意：Ktor 拦截器遵循 先注册的先执行，后注册的在响应阶段才执行 的机制，因此要特别注意拦截器注册的顺序，防止出现业务风险。
        // jsonUtil-序列化
        install(ContentNegotiation) {
            // KJson is the serializer used for request and response bodies on this client.
            json(KJson)
        }
        // 鉴权头处理
        install(AuthHeaderRouting)
        // 多域名处理
        install(DomainRouting)
        // 加解密处理
        install(CryptoRouting)
        // LOGS-HEAD
        install(Logging) {
            // HEADERS logs request and response lines with their headers but leaves out bodies.
            level = LogLevel.HEADERS
        }
    }.also { httpSendIntercept.invoke(it) }

/**
 * Without AuthHeaderRouting or CryptoRouting, requests on this client skip auth headers and
 * encryption.
 */
val ktorClientOther: HttpClient = buildClient(commonConfig) {
        // 多域名处理
        install(DomainRouting)
        // jsonUtil-序列化
        install(ContentNegotiation) {
            json(KJson)
        }
        // LOGS
        install(Logging) {
            // ALL also logs bodies.
            level = LogLevel.ALL
        }
    }


val ktorfitClient: Ktorfit = ktorfit {
        baseUrl("https://openapi-us.vendor.example/")
        // So every Ktorfit call passes through the auth, domain and crypto plugins and the send
        // intercept.
        httpClient(ktorClient)
        converterFactories(FlowConverterFactory(), CallConverterFactory(), ESResponseConverterFactory() )
    }

/**
 * Starts as true; collectors receive the current value and every later change.
 */
val appDomainAuthentication = MutableStateFlow(true)
