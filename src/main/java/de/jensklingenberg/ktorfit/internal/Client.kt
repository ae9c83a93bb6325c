/*
 * Declares what generated service code needs from an HTTP client: a base URL, parameter
 * conversion, and blocking or suspending request execution, each driven by a TypeData for the
 * expected result and a lambda that fills the ktor HttpRequestBuilder.
 */
package de.jensklingenberg.ktorfit.internal

import de.jensklingenberg.ktorfit.converter.TypeData
import io.ktor.client.request.HttpRequestBuilder
import kotlin.reflect.KClass

@InternalKtorfitApi
public interface Client {

    public fun <T : Any> convertParameterType(data: Any?, parameterType: KClass<out Any>, requestType:KClass<T>):T
    public val baseUrl: String
    public fun <ReturnType : Any, RequestType> request(
        returnTypeData: TypeData,
        requestBuilder: HttpRequestBuilder.() -> Unit
    ): ReturnType

    public suspend fun <ReturnType : Any, RequestType> suspendRequest(
        typeData: TypeData,
        requestBuilder: HttpRequestBuilder.() -> Unit
    ): ReturnType
}
