// Stands in for ktorfit's Response (ktorfit-converters-response), which the registry does not serve:
// the HTTP reply's status and the body decoded from it.
package de.jensklingenberg.ktorfit

import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess

class Response<T>(private val raw: HttpResponse, private val body: T?) {
    val code: Int get() = raw.status.value
    val message: String get() = raw.status.description
    val isSuccessful: Boolean get() = raw.status.isSuccess()

    fun body(): T? = body
}
