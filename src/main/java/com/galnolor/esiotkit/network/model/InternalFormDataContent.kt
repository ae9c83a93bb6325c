package com.galnolor.esiotkit.network.model

import com.galnolor.esiotkit.network.util.EncryptKeyFactory
import com.galnolor.esiotkit.support.di.koin
import com.galnolor.esiotkit.support.userConfig
import kotlinx.serialization.Serializable

@Serializable
data class InternalFormDataContent constructor(
    val formData: Map<String, String>? = null,
    val body: String? = null,
    val fileData: List<ByteArray>
) {

    /**
     * copy() reruns init, so these are recomputed from the current authorization rather than
     * carried over.
     */
    var uniqueSign: String? = null
    var token: String? = null

    init {
        // The current authorization always replaces any token; without one a generated sign is used
        token = userConfig.authorization
        // An empty authorization counts as missing; uniqueSign stays null otherwise.
        if (token.isNullOrEmpty()) {
            uniqueSign = koin.get<EncryptKeyFactory>().generateUUID()
        }
    }
}
