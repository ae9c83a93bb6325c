/*
 * Maps Ktorfit call results for endpoints declared to return ESResponse, so that failures reach
 * the caller as ESResponse values rather than exceptions. A successful call goes to the response
 * overload, which updates appDomainAuthentication, turns non-2xx statuses into an ESResponse
 * holding the status and raw body text, and otherwise deserializes the body. A failed call becomes
 * a 408 ESResponse on request timeout, or a code-999 ESResponse carrying the exception message.
 */
package com.galnolor.esiotkit.network.converter

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.network.client.appDomainAuthentication
import com.galnolor.esiotkit.network.model.ESResponse
import com.galnolor.esiotkit.support.log.httpLogger
import com.galnolor.esiotkit.support.userConfig

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.Converter
import de.jensklingenberg.ktorfit.converter.KtorfitResult
import de.jensklingenberg.ktorfit.converter.TypeData

import io.ktor.client.call.body
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request
import io.ktor.http.HttpStatusCode
import io.ktor.http.isSuccess

class ESResponseConverterFactory : Converter.Factory {


    override fun suspendResponseConverter(
        typeData: TypeData,
        ktorfit: Ktorfit,
    ): Converter.SuspendResponseConverter<HttpResponse, *>? {
        // Only an exact ESResponse return type is handled here; every other type falls through to
        // the null at the end and is left to other converters.
        if (typeData.typeInfo.type == ESResponse::class) {
            return object :
                Converter.SuspendResponseConverter<io.ktor.client.statement.HttpResponse, Any?> {
                @OptIn(ExperimentalStdlibApi::class)
                override suspend fun convert(result: KtorfitResult): Any? {
                    when (result) {
                        is KtorfitResult.Success -> {
                            return convert(result.response)
                        }

                        is KtorfitResult.Failure -> {
                            return if (result.throwable is HttpRequestTimeoutException) {
                                ESResponse(
                                    HttpStatusCode.RequestTimeout.value,
                                    HttpStatusCode.RequestTimeout.description,
                                    null
                                )
                            } else {
                                httpLogger.w("ESResponseConverterFactory/convert/exception:${result.throwable.stackTraceToString()}")
                                ESResponse(999, result.throwable.message ?: "Unknown error", null)
                            }
                        }
                    }
                }

                @Suppress("IMPLICIT_CAST_TO_ANY")
                suspend fun convert(response: HttpResponse): Any? {
                    val domainHost = response.request.url.host
                    // The flag changes only for hosts found in userConfig.appDomain, and any
                    // status except 401 sets it true. For example, a 500 sets it true and a 401
                    // sets it false.
                    if (userConfig.appDomain.contains(domainHost)) {
                        appDomainAuthentication.value = response.status.value != 401
                    }

                    if (!response.status.isSuccess()) {
                        return ESResponse(
                            response.status.value,
                            response.bodyAsText(), null
                        )
                    }

                    // 反序列化的时候，发生错误
                    try {
                        // The full typeInfo is passed so that the generic arguments of ESResponse
                        // are kept; a parse failure is logged and becomes an
                        // ESResult.ResponseError response.
                        return response.body<Any>(typeData.typeInfo)
                    } catch (e: Exception) {
                        httpLogger.e("ESResponseConverterFactory/convert/exception:${e.stackTraceToString()}")
                        return ESResponse(ESResult.ResponseError.code, "Failed to parse data", null)
                    }
                }
            }
        }
        return null
    }
}
