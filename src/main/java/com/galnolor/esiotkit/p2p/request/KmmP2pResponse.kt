/*
 * Holds the outcome of a P2P request as a numeric code, a message, a parsed map and a raw string,
 * and lets callers branch on it. Code 0 means success, and a small fixed set of codes counts as a
 * timeout. The failure hooks skip timeout codes, so a timeout reaches only onTimeout. Each hook
 * returns the same instance, so onSuccess, onFailure and onTimeout can be chained. getResult and
 * getDataPayload turn the same state into a Result or a payload map.
 */
package com.galnolor.esiotkit.p2p.request

import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.support.json.jsonObjectToNiceMap
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.ktx.DataPayload
import com.galnolor.esiotkit.support.ktx.createPayload
import com.galnolor.esiotkit.support.ktx.put
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

class KmmP2pResponse {

    var code: Int = 0

    var data: Map<String, Any>? = null

    var msg: String = ""

    var dataString: String = ""

    val isSuccess: Boolean
        get() = code == 0

    /**
     * Checked against -133, -3 and the code that Request.request sets when its own outer limit
     * expires.
     */
    val isTimeout: Boolean
        get() = code in listOf(-133, -3, ESResult.RequestTimeout.code)

    fun onSuccessMap(block: (Map<String, Any>) -> Unit): KmmP2pResponse {
        if (isSuccess) {
            val result = data ?: emptyMap()
            block(result)
        }
        return this
    }

    inline fun <reified T> onSuccess(block: (T) -> Unit): KmmP2pResponse {
        if (isSuccess) {
            // Dispatch compares exact qualified names, so only Unit, Map and String get special
            // handling; a subtype such as HashMap falls through to the decoding branch.
            when (T::class.qualifiedName) {
                Unit::class.qualifiedName -> {
                    block(Unit as T)
                }

                Map::class.qualifiedName -> {
                    block((data ?: emptyMap<String, Any>()) as T)
                }

                String::class.qualifiedName -> {
                    block(dataString as T)
                }

                else -> {
                    // A dataString that does not start like JSON object or array text is replaced
                    // by "{}", so an empty string decodes as an empty object; decoding errors are
                    // not caught here.
                    val json = if (dataString.startsWith("{") || dataString.startsWith("[")) {
                        dataString
                    } else {
                        "{}"
                    }
                    block(kJson.decodeFromString<T>(json))
                }
            }
        }
        return this
    }

    inline fun <reified T> getResult(): Result<T> {
        val result = if (isSuccess) {
            when (T::class.qualifiedName) {
                Unit::class.qualifiedName -> {
                    Result.success(Unit as T)
                }

                Map::class.qualifiedName -> {
                    Result.success((data ?: emptyMap<String, Any>()) as T)
                }

                String::class.qualifiedName -> {
                    Result.success(dataString as T)
                }

                else -> {
                    val json = if (dataString.startsWith("{") || dataString.startsWith("[")) {
                        dataString
                    } else {
                        "{}"
                    }
                    // Decoding errors thrown here propagate out of getResult rather than becoming
                    // a failed Result.
                    Result.success(kJson.decodeFromString<T>(json))
                }
            }
        } else {
            Result.failure(P2PException(code, msg))
        }
        return result
    }

    fun onNotSuccess(block: (code: Int, msg: String) -> Unit): KmmP2pResponse {
        // Timeout codes are excluded, so these failure hooks and onTimeout never both run for one
        // response.
        if (!isSuccess && !isTimeout) {
            block(code, msg)
        }

        return this
    }

    fun onFailure(block: (code: Int, msg: String) -> Unit): KmmP2pResponse {
        if (!isSuccess && !isTimeout) {
            block(code, msg)
        }

        return this
    }

    fun onTimeout(block: () -> Unit): KmmP2pResponse {
        if (isTimeout) {
            block()
        }


        return this
    }

    fun getDataPayload(): Map<String, Any> {
        return if (isSuccess) {
            // When no raw string was kept, the payload is rebuilt from data with code 0 and msg
            // "success"; otherwise the raw string is wrapped as it is.
            if (dataString.isEmpty()) {
                val oldData = data ?: emptyMap()
                createPayload {
                    put("code" to 0)
                    put("msg" to "success")
                    // Serialization failures fall back to an empty data map
                    val niceData: Map<String, Any?> = try {
                        jsonObjectToNiceMap(kJson.encodeToJsonElement(oldData).jsonObject)
                    } catch (e: Exception) {
                        emptyMap()
                    }
                    put("data" to niceData)
                }
            } else {
                DataPayload.success(dataString)
            }
        } else {
            DataPayload.failure(code, msg)
        }
    }

    override fun toString(): String {
        return "KmmP2pResponse(code=$code, msg='$msg', data=$data)"
    }

}
