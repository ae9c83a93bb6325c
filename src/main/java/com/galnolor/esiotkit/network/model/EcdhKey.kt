/*
 * Holds the app's key pair, the server public key and a key identifier, all serializable strings.
 */
package com.galnolor.esiotkit.network.model

import com.galnolor.esiotkit.network.generateUUID
import kotlinx.serialization.Serializable

@Serializable
data class EcdhKey(
    // 公钥
    var appPublicKey: String = "",
    // 私钥
    var appPrivateKey: String = "",
    // 服务端公钥
    var serverPublicKey: String = "",
    // 密钥标识，默认生成新的 UUID
    var keyIdent: String = generateUUID()
)
