package com.galnolor.esiotkit.support.json

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/**
 * The kit's JSON: tolerant of unknown keys and loose input, writes defaults, leaves nulls out.
 */
val kJson: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    encodeDefaults = true
    explicitNulls = false
    coerceInputValues = true
}

@JvmField
val KJson: Json = kJson

/**
 * Turns a JSON object into plain Kotlin values: objects into maps, arrays into lists, strings into
 * String, whole numbers into Int (Long when too big), other numbers into Double, true/false into
 * Boolean. JSON nulls are left out.
 */
fun jsonObjectToNiceMap(jsonObject: JsonObject): Map<String, Any> {
    val result = LinkedHashMap<String, Any>()
    jsonObject.forEach { (key, value) -> toNiceValue(value)?.let { result[key] = it } }
    return result
}

private fun toNiceValue(element: JsonElement): Any? = when (element) {
    is JsonNull -> null
    is JsonObject -> jsonObjectToNiceMap(element)
    is JsonArray -> element.mapNotNull { toNiceValue(it) }
    is JsonPrimitive -> when {
        element.isString -> element.content
        element.booleanOrNull != null -> element.booleanOrNull
        element.longOrNull != null -> element.longOrNull!!.let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        else -> element.doubleOrNull ?: element.content
    }
}

/**
 * Text that is not a JSON object gives an empty map.
 */
fun jsonToMap(json: String): Map<String, Any> = try {
    jsonObjectToNiceMap(kJson.parseToJsonElement(json) as JsonObject)
} catch (e: Exception) {
    emptyMap()
}

fun String.jsonToObject(): JsonElement = kJson.parseToJsonElement(this)

fun mapToJsonObject(map: Map<*, *>): JsonObject =
    JsonObject(map.entries.associate { (key, value) -> key.toString() to toJsonElement(value) })

private fun toJsonElement(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Map<*, *> -> mapToJsonObject(value)
    is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
    is Array<*> -> JsonArray(value.map { toJsonElement(it) })
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}

fun Map<*, *>.mapToJson(): String = kJson.encodeToString(JsonObject.serializer(), mapToJsonObject(this))

/**
 * Drops JSON nulls from objects, at every depth; arrays keep their positions.
 */
fun JsonElement.removeNullElements(): JsonElement = when (this) {
    is JsonObject -> JsonObject(filterValues { it !is JsonNull }.mapValues { it.value.removeNullElements() })
    is JsonArray -> JsonArray(map { it.removeNullElements() })
    else -> this
}
