package com.galnolor.esiotkit.support.ktx

/**
 * The day of a date or date-time text as "yyyyMMdd": its first eight digits
 * ("2024-03-05 10:00:00" and "20240305" both give "20240305").
 */
fun String.toDay(): String = filter { it.isDigit() }.take(8)

/**
 * The day as "yyyy-MM-dd".
 */
fun String.toDate(): String = toDay().let { if (it.length < 8) this else "${it.substring(0, 4)}-${it.substring(4, 6)}-${it.substring(6, 8)}" }

fun String.toDateStart(): String = "${toDate()} 00:00:00"

fun String.toDateEnd(): String = "${toDate()} 23:59:59"

/**
 * Two digits at least: 5 gives "05".
 */
fun Int.toDateTimeString(): String = toString().padStart(2, '0')

val currentTimeInMillis: Long
    get() = System.currentTimeMillis()

/**
 * The first element that matches, or a new one from create that is added to the list.
 */
inline fun <T> MutableList<T>.findOrPut(predicate: (T) -> Boolean, create: () -> T): T =
    firstOrNull(predicate) ?: create().also { add(it) }

/**
 * The payload a P2P answer hands on: code, msg and, on success, the data.
 */
object DataPayload {
    fun success(data: String): Map<String, Any> = createPayload {
        put("code" to 0)
        put("msg" to "success")
        putData(data)
    }

    fun failure(code: Int, msg: String): Map<String, Any> = createPayload {
        put("code" to code)
        put("msg" to msg)
    }
}
