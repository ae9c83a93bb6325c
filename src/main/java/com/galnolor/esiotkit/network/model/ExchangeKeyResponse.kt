package com.galnolor.esiotkit.network.model

import kotlinx.serialization.Serializable

/**
 * 用于传递服务端公钥的响应数据类
 */
@Serializable
data class ExchangeKeyResponse(
    var server_public_key: String = ""
)
