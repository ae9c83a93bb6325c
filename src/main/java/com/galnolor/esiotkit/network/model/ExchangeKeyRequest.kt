/*
 * Serializable request body carrying the client's public key.
 */
package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable

/**
 * The empty default lets decoding succeed when the field is absent.
 */
@Serializable
data class ExchangeKeyRequest(
    var client_public_key: String = ""
)
