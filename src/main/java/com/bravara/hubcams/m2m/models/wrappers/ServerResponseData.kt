package com.bravara.hubcams.m2m.models.wrappers

import com.bravara.hubcams.m2m.models.responses.BaseResponse

/**
 * A null response gives isSuccessful false with error OK, because the missing code defaults to 0.
 */
open class ServerResponseData(var isSuccessful: Boolean, val error: Error, val errorMessage: String?) {

    // Maps the server error code to an Error entry and stores the server's original message and code on it
    constructor(response: BaseResponse?) : this(response?.success ?: false,
            Error.fromErrorCode(response?.errorCode ?: 0).also {
                error ->
                error.originalErrorMessage = response?.errorString
                // This overwrites the shared entry's values left by any earlier response.
                error.originalErrorCode = response?.errorCode ?: 1
            }, response?.errorString)
}
