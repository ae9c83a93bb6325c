/*
 * Reads typed values out of loosely typed maps without throwing. Each getter returns its default,
 * or runs its OrElse block, when the key is missing or the value can't be converted. Numeric and
 * boolean getters hand the value to the to*Safety converters. These accept Strings and Numbers and
 * throw for anything else, and the getters' catch blocks then pick the fallback.
 */
package com.galnolor.esiotkit.support.ktx

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/**
 * The cast is checked only against List, because element types are erased. A wrong element type
 * therefore shows up later, where the caller uses the element. Null elements are dropped, and a
 * missing key fails the cast and yields an empty list.
 */
inline fun <reified T> Map<*, *>.getList(key: String): List<T> = try {
    (get(key) as List<T?>).filterNotNull()
} catch (e: Exception) {
    listOf()
}
fun Map<*, *>.getString(key: String, defaultValue: String = ""): String {
    return try {
        when(val vs = get(key)) {
            is JsonObject -> {
                vs.jsonPrimitive.content
            }
            is JsonPrimitive -> {
                // A JsonPrimitive gives its content, so a JSON string comes back without quotes.
                vs.content
            }
            else -> {
                // Any other value must already be a String: a number such as 5, or a missing key,
                // fails the cast and returns defaultValue rather than "5".
                vs as String
            }
        }
    } catch (e: Exception) {
        defaultValue
    }
}
fun Map<*, *>.getStringOrElse(key: String, defaultBlock: () -> String): String {
    // Only a real String is accepted; a JsonPrimitive or a number runs defaultBlock.
    return try {
        (get(key) as String)
    } catch (e: Exception) {
        defaultBlock()
    }
}

fun Map<*, *>.getInt(key: String, defaultValue: Int = 0): Int {
    return try {
        // The string "12" parses to 12, while "1.5" throws and gives defaultValue. A Double of 3.9
        // truncates to 3.
        when(val vs = get(key)) {
            null -> {
                defaultValue
            }
            else -> vs.toIntSafety()
        }
    } catch (e: Exception) {
        defaultValue
    }
}
 /**
  * defaultBlock runs only when the key is missing or conversion fails, so its work is skipped for
  * a usable value.
  */
 inline fun Map<*, *>.getIntOrElse(key: String, defaultBlock: () -> Int): Int {
    return try {
        when(val vs = get(key)) {
            null -> {
                defaultBlock()
            }
            else -> vs.toIntSafety()
        }
    } catch (e: Exception) {
        defaultBlock()
    }
}


inline fun Map<*, *>.getBoolean(key: String, defaultValue: Boolean = false): Boolean {
    return try {
        // The string "true" reads as false here. The number 1.9 reads as true, because it
        // truncates to 1.
        when(val result = get(key)) {
            null -> {
                defaultValue
            }
            else -> result.toBooleanSafety()
        }
    } catch (e: Exception) {
        defaultValue
    }
}
inline fun Map<*, *>.getBooleanOrElse(key: String, defaultBlock: () -> Boolean): Boolean {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultBlock()
            }
            else -> result.toBooleanSafety()
        }
    } catch (e: Exception) {
        defaultBlock()
    }
}
inline fun Map<*, *>.getLong(key: String, defaultValue: Long = 0): Long {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultValue
            }
            else -> {
                // A Long of 3000000000 fits here, whereas getInt on the same value narrows it to
                // -1294967296 by keeping the low 32 bits.
                result.toLongSafety()
            }
        }
    } catch (e: Exception) {
        defaultValue
    }
}
inline fun Map<*, *>.getLongOrElse(key: String, defaultBlock: () -> Long): Long {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultBlock()
            }
            else -> result.toLongSafety()
        }
    } catch (e: Exception) {
        defaultBlock()
    }
}

inline fun Map<*, *>.getDouble(key: String, defaultValue: Double = 0.0): Double {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultValue
            }
            else -> result.toDoubleSafety()
        }
    } catch (e: Exception) {
        defaultValue
    }
}
inline  fun Map<*, *>.getDoubleOrElse(key: String, defaultBlock: () -> Double): Double {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultBlock()
            }
            else -> result.toDoubleSafety()
        }
    } catch (e: Exception) {
        defaultBlock()
    }
}
inline fun Map<*, *>.getFloat(key: String, defaultValue: Float = 0f): Float {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultValue
            }
            else -> result.toFloatSafety()
        }
    } catch (e: Exception) {
        defaultValue
    }
}
inline fun Map<*, *>.getFloatOrElse(key: String, defaultBlock: () -> Float): Float {
    return try {
        when(val result = get(key)) {
            null -> {
                defaultBlock()
            }
            else -> result.toFloatSafety()
        }
    } catch (e: Exception) {
        defaultBlock()
    }
}
fun Map<*, *>.getMap(key: String): Map<String, Any> {
    // The cast checks neither key nor value types, so a map with non-String keys is returned as it
    // is. A missing key or a value that is not a map gives an empty map.
    return try {
        get(key) as Map<String, Any>
    } catch (e: Exception) {
        mapOf()
    }
}
fun Any.toIntSafety() : Int{
    // Strings go through the standard parser, which throws NumberFormatException on bad text, and
    // Numbers are narrowed with toInt. A JsonPrimitive is neither, so getInt on one falls back to
    // its default.
    return when (this) {
        is String -> {
            this.toInt()
        }

        is Number -> {
            this.toInt()
        }

        else -> {
            throw IllegalArgumentException("Cannot convert $this to Int")
        }
    }

}
fun Any.toLongSafety() : Long{
    return when (this) {
        is String -> {
            this.toLong()
        }

        is Number -> {
            this.toLong()
        }

        else -> {
            throw IllegalArgumentException("Cannot convert $this to Long")
        }
    }

}
fun Any.toDoubleSafety() : Double{
    return when (this) {
        is String -> {
            this.toDouble()
        }

        is Number -> {
            this.toDouble()
        }

        else -> {
            throw IllegalArgumentException("Cannot convert $this to Double")
        }
    }

}
fun Any.toFloatSafety() : Float{
    return when (this) {
        is String -> {
            this.toFloat()
        }

        is Number -> {
            this.toFloat()
        }

        else -> {
            throw IllegalArgumentException("Cannot convert $this to Float")
        }
    }

}
// strings and numbers count as true only when they equal 1
fun Any.toBooleanSafety() : Boolean{
    // A Boolean is returned unchanged. Any other type throws, and the getBoolean getters turn that
    // into their default.
    return when (this) {
        is String -> {
            this == "1"
        }

        is Number -> {
            this.toInt() == 1
        }
        is Boolean -> {
            this
        }

        else -> {
            throw IllegalArgumentException("Cannot convert $this to Boolean")
        }
    }

}
