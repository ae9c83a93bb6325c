/*
 * Holds the error code, error texts and success flag shared by responses; private setters keep
 * them read-only outside this class.
 */
package com.bravara.hubcams.m2m.models.responses

import com.squareup.moshi.Json

/**
 * Open so that response types such as PrepaidServicesResponse inherit these fields.
 */
open  class BaseResponse {
        @Json(name = "ErrorCode")
        var errorCode = 0
            private set

        @Json(name = "ErrorMsg")
        var errorMsg: String? = null
            private set

        @Json(name = "ErrorString")
        var errorString: String? = null
            private set

        @Json(name = "Success")
        var success = false
            private set
    }
