/*
 * Turns a Ktorfit response into a plain ESResponse: a successful response with a body copies its
 * code, msg and data, and anything else takes the HTTP code and message with null data.
 */
package com.galnolor.esiotkit.network.ktx

import com.galnolor.esiotkit.network.model.ESResponse

import de.jensklingenberg.ktorfit.Response

internal inline fun <T> Response<ESResponse<T>>.toESResponse(): ESResponse<T> {
    return if (isSuccessful){
        body()?.let {
            ESResponse(
                code = it.code,
                msg = it.msg,
                data = it.data,
            )
        } ?: ESResponse(
            code = code,
            msg = message,
            data = null,
        )
    }else {
        ESResponse(
            code = code,
            msg = message,
            data = null,
        )
    }
}
