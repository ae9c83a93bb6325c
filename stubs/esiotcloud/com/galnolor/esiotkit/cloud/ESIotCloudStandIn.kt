// Stand-in for the ESIot kit's cloud (the REST paths of AccountNetApi and DeviceNetApi): a plain
// HTTP server on loopback. Point ESIotUserConfig.appDomain at url. It does the key exchange and
// reads the encrypted bodies as the kit writes them, keeps the account's devices in memory and
// answers in plain JSON.
package com.galnolor.esiotkit.cloud

import com.galnolor.esiotkit.network.util.ecdh.ECDHJava
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ESIotCloudStandIn(private val presetKey: String) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Shared AES keys by the client's X-Key-Ident. */
    private val sharedKeys = ConcurrentHashMap<String, ByteArray>()

    /** The account's devices as the cloud lists them (device_sn, parent_sn, ...). */
    val devices = CopyOnWriteArrayList<JsonObject>()

    /** Paths the kit called, in order. */
    val calls = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): ESIotCloudStandIn {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        calls.add(path)
        val raw = exchange.requestBody.readBytes().decodeToString()
        val reply = if (exchange.requestHeaders.getFirst("Authorization").isNullOrEmpty()) {
            failure(401, "not signed in")
        } else when (path) {
            "v1/app/account/key_exchange" -> keyExchange(exchange, raw)
            "v1/app/device/get_devs_list" -> success(buildJsonObject { put("devices", JsonArray(devices.toList())) })
            "v1/app/device/unbind_hub" -> {
                val sn = body(exchange, raw)["station_sn"]?.jsonPrimitive?.content
                if (devices.removeIf { it["device_sn"]?.jsonPrimitive?.content == sn || it["parent_sn"]?.jsonPrimitive?.content == sn }) success(null)
                else failure(404, "device not found")
            }
            "v1/app/device/get_p2pconn" -> p2pConnection(body(exchange, raw)["station_sn"]?.jsonPrimitive?.content.orEmpty())
            "v1/app/equipment/update_devs_info" -> success(null)
            "v1/app/device/get_dsk_keys" -> success(buildJsonObject { put("enabled", false); put("dsk_keys", JsonArray(emptyList())) })
            "v1/app/passport/get_timezone" -> success(buildJsonObject { put("timezone", body(exchange, raw)["city"] ?: JsonPrimitive("")) })
            else -> failure(404, "not found")
        }
        val bytes = reply.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /**
     * The client sends its P-256 public key encrypted with the preset key; the answer is the
     * cloud's, encrypted the same way. Both ends then share an ECDH secret.
     */
    private fun keyExchange(exchange: HttpExchange, raw: String): JsonObject {
        val ident = exchange.requestHeaders.getFirst("X-Key-Ident") ?: return failure(400, "no key ident")
        val clientKey = Json.parseToJsonElement(raw).jsonObject["client_public_key"]?.jsonPrimitive?.content
            ?: return failure(400, "no client key")
        val clientPublic = ECDHJava.convertBytesToPublicKey(aesCbc(Cipher.DECRYPT_MODE, hex(presetKey), clientKey))
        val pair = ECDHJava.generateKeyPair()
        sharedKeys[ident] = ECDHJava.generateSharedSecret(pair.private, clientPublic).encoded.copyOf(16)
        return success(buildJsonObject {
            put("server_public_key", aesCbc(Cipher.ENCRYPT_MODE, hex(presetKey), ECDHJava.convertPublicKeyToHex(pair.public)))
        })
    }

    /**
     * A hub's connection record: its serial and whether the account holds it. The cloud knows no
     * P2P address for a hub that never reached it, so those fields stay empty.
     */
    private fun p2pConnection(sn: String): JsonObject {
        val device = devices.firstOrNull { it["device_sn"]?.jsonPrimitive?.content == sn }
        return success(buildJsonObject {
            put("station_sn", sn)
            put("station_name", device?.get("device_name") ?: JsonPrimitive(""))
            put("station_model", sn.take(5))
            listOf("main_sw_version", "main_hw_version", "p2p_did", "p2p_conn", "app_conn", "bt_mac", "wifi_mac", "dsk_key")
                .forEach { put(it, "") }
            put("binded", device != null)
            put("expiration", 0)
        })
    }

    /** A request body, decrypted with the sender's shared key when it is encrypted. */
    private fun body(exchange: HttpExchange, raw: String): JsonObject {
        val key = exchange.requestHeaders.getFirst("X-Key-Ident")?.let { sharedKeys[it] }
        val text = if (key != null && !raw.trimStart().startsWith("{")) aesCbc(Cipher.DECRYPT_MODE, key, raw) else raw
        return runCatching { Json.parseToJsonElement(text).jsonObject }.getOrDefault(JsonObject(emptyMap()))
    }

    /** AES-CBC with PKCS#7 padding; the cipher text is Base64 of the IV followed by the data. */
    private fun aesCbc(mode: Int, key: ByteArray, text: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        return if (mode == Cipher.ENCRYPT_MODE) {
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
            Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.encodeToByteArray()))
        } else {
            val source = Base64.getDecoder().decode(text)
            cipher.init(mode, SecretKeySpec(key, "AES"), IvParameterSpec(source.copyOf(16)))
            cipher.doFinal(source.copyOfRange(16, source.size)).decodeToString()
        }
    }

    private fun hex(text: String) = text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    private fun success(data: JsonElement?) = buildJsonObject {
        put("code", 0)
        put("msg", "success")
        data?.let { put("data", it) }
    }

    private fun failure(code: Int, msg: String) = buildJsonObject {
        put("code", code)
        put("msg", msg)
    }
}
