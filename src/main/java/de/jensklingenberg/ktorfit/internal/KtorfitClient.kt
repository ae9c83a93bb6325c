/*
 * Implements Client by delegating to a KtorfitConverterHelper built once from the given Ktorfit.
 * baseUrl is read from that Ktorfit on each access. Each method applies !! where the helper may
 * give null, so callers get a non-null value or a NullPointerException.
 */
package de.jensklingenberg.ktorfit.internal

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.request.HttpRequestBuilder
import kotlin.reflect.KClass

/**
 * The Client of a generated API implementation, handing each request to the served library's
 * converter helper of the given Ktorfit.
 */
@OptIn(InternalKtorfitApi::class)
public class KtorfitClient(private val ktorfit: Ktorfit) : Client {
    private val helper = KtorfitConverterHelper(ktorfit)

    override val baseUrl: String
        get() = ktorfit.baseUrl

    override fun <T : Any> convertParameterType(data: Any?, parameterType: KClass<out Any>, requestType: KClass<T>): T =
        helper.convertParameterType(data!!, parameterType, requestType)

    override fun <ReturnType : Any, RequestType> request(
        returnTypeData: TypeData,
        requestBuilder: HttpRequestBuilder.() -> Unit
    ): ReturnType = helper.request<ReturnType>(returnTypeData, requestBuilder)!!

    override suspend fun <ReturnType : Any, RequestType> suspendRequest(
        typeData: TypeData,
        requestBuilder: HttpRequestBuilder.() -> Unit
    ): ReturnType = helper.suspendRequest<ReturnType>(typeData, requestBuilder)!!
}
