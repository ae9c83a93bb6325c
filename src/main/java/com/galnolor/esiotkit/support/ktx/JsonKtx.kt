/*
 * Reads one key of a parsed JSON object as an Int, Long or String, returning the caller's default
 * when the key is absent, the value is not a primitive, or the value won't parse.
 */
package com.galnolor.esiotkit.support.ktx

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

fun JsonObject.int_(key: String, defaultValue: Int = 0): Int {
    return try {
        if(!containsKey(key)) return defaultValue;
        // intOrNull parses the primitive's text whether it is quoted or not, so {"n":"12"} gives
        // 12, while 3000000000 overflows Int and gives the default.
        this[key]!!.jsonPrimitive.intOrNull ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}


fun JsonObject.long_(key: String, defaultValue: Long = 0): Long {
    return try {
        if(!containsKey(key)) return defaultValue;
        this[key]!!.jsonPrimitive.longOrNull ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
fun JsonObject.string(key: String, defaultValue: String = ""): String {
    return try {
        if(!containsKey(key)) return defaultValue;
        this[key]!!.jsonPrimitive.content ?: defaultValue
    } catch (e: Exception) {
        defaultValue
    }
}
