/*
 * Keeps one record per preset key in the "network" key-value store: the app's ECDH key pair plus
 * the server's public key, serialised as an EcdhKey in JSON. It also keeps one key identifier,
 * which is shared across presets. getEcdhKey is the single path to that record, and it creates and
 * saves a fresh pair on first use. The other methods can therefore call it in any order. The
 * server public key is stored later through updateShareKey, and getSharedKey and getSecurityKey
 * need it in place.
 */
package com.galnolor.esiotkit.network.util

import com.galnolor.esiotkit.ble.utils.hexToByteArray
import com.galnolor.esiotkit.ble.utils.toHexString
import com.galnolor.esiotkit.network.model.EcdhKey
import com.galnolor.esiotkit.support.json.kJson
import com.galnolor.esiotkit.support.kv.KVSaverOwner
import com.galnolor.esiotkit.support.kv.getString
import com.galnolor.esiotkit.support.kv.put
import com.benasher44.uuid.bytes
import java.util.UUID
import kotlinx.serialization.encodeToString
import org.koin.core.annotation.Factory

@Factory
class EcdhKeyFactory() : KVSaverOwner("network") {

    companion object {
        private const val ECDH_KEY = "ecdh-key"
        private const val KEY_IDENT_KEY = "X-Key-Ident"
    }

    private fun toKey(presetKey: String): String {
        // Presets that differ only in case share one record, for example "AB" maps to
        // "ecdh-keyab".
        return "$ECDH_KEY${presetKey.lowercase()}"
    }

    fun getAppPublicKey(presetKey: String): String {
        // An empty preset returns "" without generating or saving a pair, while getSharedKey has
        // no such guard.
        if (presetKey.isEmpty()) {
            return ""
        }
        val value = getEcdhKey(presetKey)
        return value.appPublicKey
    }

    fun getSharedKey(presetKey: String): String {
        val value = getEcdhKey(presetKey)
        return ECDH.getSharedKey(value.appPrivateKey, value.serverPublicKey)
    }

    fun getSecurityKey(presetKey: String): String {
        val value = getEcdhKey(presetKey)
        // Keeps the first 16 bytes of the shared secret and re-encodes them, giving 32 hex
        // characters.
        return ECDH.getSharedKey(value.appPrivateKey, value.serverPublicKey).hexToByteArray().copyOfRange(0, 16).toHexString()
    }

    fun updateShareKey(presetKey: String?, serverPublicKey: String) {
        // A null or empty preset is ignored silently, so no server key gets stored.
        if (presetKey.isNullOrEmpty()) {
            return
        }

        // Loading through getEcdhKey means a missing app pair is generated before the server key
        // is attached to it.
        val ecdhKey = getEcdhKey(presetKey)
        ecdhKey.serverPublicKey = serverPublicKey

        val currentKey = toKey(presetKey)
        val value = kJson.encodeToString(ecdhKey)
        kvSaver.put(currentKey, value)
    }

    fun getEcdhKey(presetKey: String): EcdhKey {
        val currentKey = toKey(presetKey)
        // A missing entry yields null, which sends control to the generation branch below.
        var result = kvSaver.sp.getString(currentKey, null)?.let { kJson.decodeFromString<EcdhKey?>(it) }
        // The new pair is saved immediately, so later calls reuse it instead of generating
        // another.
        if (result == null) {
            val keyPair = ECDH.getKeyPair()
            result = EcdhKey(
                appPublicKey = keyPair.second,
                appPrivateKey = keyPair.first,
            )

            val currentKey = toKey(presetKey)
            val value = kJson.encodeToString(result)
            kvSaver.put(currentKey, value)
        }
        return result
    }

    /**
     * 生成 key 的唯一标识符
     */
    fun generateKeyIdent(): String {
        // Each call overwrites any earlier identifier.
        val keyIdent = generateUUID()
        put(KEY_IDENT_KEY, keyIdent)
        return keyIdent
    }

    /**
     * A missing identifier reads as an empty string.
     */
    fun getIdentKey() = getString(KEY_IDENT_KEY, null) ?: ""

    /**
     * 清除 ident key
     */
    fun clearIdentKey() = put(KEY_IDENT_KEY, null)

    /**
     * 把 ident key [KEY_IDENT_KEY] 替换为一个随机值, 用于 debug
     */
    fun makeIdentKeyBoom() = put(KEY_IDENT_KEY, generateUUID())

    /**
     * Also clears the identifier shared by all presets, and the next getEcdhKey for this preset
     * makes a new pair.
     */
    fun reset(presetKey: String) {
        put(toKey(presetKey), null)
        put(KEY_IDENT_KEY, null)
    }

    /**
     * The 16 UUID bytes become 32 hex characters.
     */
    fun generateUUID() = UUID.randomUUID().bytes.toHexString()
}
