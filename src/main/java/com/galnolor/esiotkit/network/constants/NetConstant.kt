/*
 * Collects the constants the network layer shares: the key-exchange path, numeric status and
 * result codes, the default base URL, and an attribute key named RawRequestBody.
 */
package com.galnolor.esiotkit.network.constants

import io.ktor.util.AttributeKey

object NetConstant {
    const val EXCHANGE_KEY_URL = "v1/app/account/key_exchange"

    const val CODE_NEED_EXCHANGED_KEY = 463
    const val ERROR_NEED_NEGOTIATE_KEY = 4404
    const val ERROR_SIGNATURE = 4416

    const val CODE_SERVER_FORBIDDEN = 403

    const val SUCCESS = 0
    const val ERROR = -1
    const val TIMEOUT = -2

    const val DEFAULT_DOMAIN = "https://openapi-us.iot-vendor.example/"

    internal val ATTRIBUTE_KEY_RAW_REQUEST_BODY = AttributeKey<Any>("RawRequestBody")
}
