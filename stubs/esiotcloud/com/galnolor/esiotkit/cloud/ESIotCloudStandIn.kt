// Stand-in for the ESIot kit's cloud (the REST paths of AccountNetApi and DeviceNetApi): a plain
// HTTP server on loopback. Point ESIotUserConfig.appDomain at url. It does the key exchange and
// reads the encrypted bodies as the kit writes them, keeps each account's devices (a token names
// its account before its first dot, as the camera cloud issues them), the hubs' DSK keys and the
// cameras' push snapshots in memory and answers in plain JSON; a device's firmware check answers
// from its record. A push snapshot is encrypted with the key of its check code: FNV-1a (64 bit)
// over "sn|did|ts" in 16 lowercase hex digits, the rule of stubs/home_security's GenCheckCode.
package com.galnolor.esiotkit.cloud

import com.galnolor.esiotkit.network.util.ecdh.ECDHJava
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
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

    /** Each account's devices as the cloud lists them (device_sn, parent_sn, ...), by account. */
    private val accounts = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()

    /** DSK keys by hub serial: station_sn, dsk_key, expiration (seconds). */
    val dskKeys = ConcurrentHashMap<String, JsonObject>()

    /** Push snapshots by path, as the cameras uploaded them. */
    private val snapshots = ConcurrentHashMap<String, ByteArray>()

    /** Paths the kit called, in order. */
    val calls = CopyOnWriteArrayList<String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): ESIotCloudStandIn {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** An account's devices. */
    fun devices(account: String): CopyOnWriteArrayList<JsonObject> = accounts.getOrPut(account) { CopyOnWriteArrayList() }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        calls.add(path)
        // A snapshot's address goes out in the push; the kit fetches it without its sign-in.
        snapshots[path]?.let { bytes ->
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.write(bytes)
            return
        }
        val raw = exchange.requestBody.readBytes().decodeToString()
        val token = exchange.requestHeaders.getFirst("Authorization")
        val devices = devices(token.orEmpty().substringBefore('.'))
        val reply = if (token.isNullOrEmpty()) {
            failure(401, "not signed in")
        } else when (path) {
            "v1/app/account/key_exchange" -> keyExchange(exchange, raw)
            "v1/app/device/get_devs_list" -> success(buildJsonObject { put("devices", JsonArray(devices.toList())) })
            "v1/app/device/unbind_hub" -> {
                val sn = body(exchange, raw)["station_sn"]?.jsonPrimitive?.content
                if (devices.removeIf { it["device_sn"]?.jsonPrimitive?.content == sn || it["parent_sn"]?.jsonPrimitive?.content == sn }) success(null)
                else failure(404, "device not found")
            }
            "v1/app/device/get_p2pconn" -> p2pConnection(devices, body(exchange, raw)["station_sn"]?.jsonPrimitive?.content.orEmpty())
            "v1/app/equipment/update_devs_info" -> updateDevice(devices, body(exchange, raw))
            "v1/app/device/get_dsk_keys" -> dsk(devices, body(exchange, raw))
            "v1/app/ota/get_rom_version" -> romVersion(devices, body(exchange, raw))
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

    /** The device's record takes the fields written (device_name, wifi_ssid, versions). */
    private fun updateDevice(devices: MutableList<JsonObject>, request: JsonObject): JsonObject {
        val sn = request["device_sn"]?.jsonPrimitive?.content
        val device = devices.firstOrNull { it["device_sn"]?.jsonPrimitive?.content == sn } ?: return failure(404, "device not found")
        devices[devices.indexOf(device)] = JsonObject(device + request.filter { it.key != "station_sn" && it.value != JsonNull })
        return success(null)
    }

    /**
     * The DSK keys of the account's hubs asked for. A hub without a key, or whose key the kit
     * reports invalid or is due, gets a new one for a day.
     */
    private fun dsk(devices: List<JsonObject>, request: JsonObject): JsonObject {
        val now = System.currentTimeMillis() / 1000
        val invalid = request["invalid_dsks"]?.jsonObject.orEmpty()
        val keys = request["station_sns"]?.jsonArray.orEmpty().map { it.jsonPrimitive.content }
            .filter { sn -> devices.any { it["device_sn"]?.jsonPrimitive?.content == sn } }
            .map { sn ->
                dskKeys.compute(sn) { _, held ->
                    val key = held?.get("dsk_key")?.jsonPrimitive?.content
                    if (held != null && key != invalid[sn]?.jsonPrimitive?.content && held["expiration"]!!.jsonPrimitive.long > now + 120) held
                    else buildJsonObject {
                        put("station_sn", sn)
                        put("dsk_key", ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) })
                        put("expiration", now + 86_400)
                    }
                }!!
            }
        return success(buildJsonObject { put("enabled", true); put("dsk_keys", JsonArray(keys)) })
    }

    /**
     * Stores a camera's push snapshot as the camera uploads it and answers its address: 13 header
     * bytes, the serial (16 bytes), the time (10 digits), each followed by a zero byte, then the
     * picture with its first 256 bytes AES-ECB encrypted with the check code's 16 characters.
     */
    fun pushSnapshot(sn: String, picture: ByteArray): String {
        val ts = (System.currentTimeMillis() / 1000).toString()
        val did = accounts.values.flatten().firstOrNull { it["device_sn"]?.jsonPrimitive?.content == sn }?.get("p2p_did")?.jsonPrimitive?.content.orEmpty()
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(checkCode(sn, did, ts).encodeToByteArray(), "AES"))
        val path = "push/${snapshots.size + 1}.jpg"
        snapshots[path] = ByteArray(13) + sn.encodeToByteArray().copyOf(16) + 0 + ts.encodeToByteArray() + 0 +
            cipher.doFinal(picture, 0, 256) + picture.copyOfRange(256, picture.size)
        return url + path
    }

    private fun checkCode(sn: String, did: String, ts: String) = "%016x".format(
        "$sn|$did|$ts".encodeToByteArray().fold(-0x340d631b7bdddcdbL) { h, b -> (h xor (b.toLong() and 0xff)) * 0x100000001b3L })

    /**
     * A hub's connection record: its serial and whether the account holds it; its versions, P2P
     * address and MACs come from the device record, the DSK key from the one the cloud holds.
     */
    private fun p2pConnection(devices: List<JsonObject>, sn: String): JsonObject {
        val device = devices.firstOrNull { it["device_sn"]?.jsonPrimitive?.content == sn }
        return success(buildJsonObject {
            put("station_sn", sn)
            put("station_name", device?.get("device_name") ?: JsonPrimitive(""))
            put("station_model", sn.take(5))
            val held = dskKeys[sn]
            listOf("main_sw_version", "main_hw_version", "p2p_did", "p2p_conn", "app_conn", "bt_mac", "wifi_mac")
                .forEach { put(it, device?.get(it) ?: JsonPrimitive("")) }
            put("dsk_key", held?.get("dsk_key") ?: JsonPrimitive(""))
            put("binded", device != null)
            put("expiration", held?.get("expiration") ?: JsonPrimitive(0))
        })
    }

    /**
     * The firmware the cloud holds for the device asked about (device_sn, else the hub sn): the
     * newest version (its record's rom_version) and an upgrade flag while the device runs
     * another (main_sw_version).
     */
    private fun romVersion(devices: List<JsonObject>, request: JsonObject): JsonObject {
        val sn = (request["device_sn"] ?: request["sn"])?.jsonPrimitive?.content
        val device = devices.firstOrNull { it["device_sn"]?.jsonPrimitive?.content == sn } ?: return failure(404, "device not found")
        val running = device["main_sw_version"]?.jsonPrimitive?.content.orEmpty()
        val newest = device["rom_version"]?.jsonPrimitive?.content ?: running
        return success(buildJsonObject {
            put("device_type", request["device_type"] ?: JsonPrimitive(""))
            put("rom_version", newest)
            put("rom_version_name", newest)
            put("introduction", "")
            put("upgrade_flag", if (newest != running) 1 else 0)
            put("upgrade_type", 0)
            put("force_upgrade", false)
            put("up_forced", false)
            put("i_18_n", buildJsonObject { put("ln", "en"); put("note", "") })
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
