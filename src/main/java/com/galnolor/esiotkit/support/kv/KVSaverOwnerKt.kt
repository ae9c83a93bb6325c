/*
 * Lets any IKVSaverOwner call the KVSaver API directly on itself, and every function forwards to
 * kvSaver. The typed put overloads win over the generic one for their exact types, so only other
 * types reach the JSON path.
 */
@file:JvmName("KVSaverOwnerKt")

package com.galnolor.esiotkit.support.kv

import com.galnolor.esiotkit.support.json.kJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

fun IKVSaverOwner.put(key: String, value: Int) {
    return kvSaver.put(key, value)
}

fun IKVSaverOwner.put(key: String, value: String) {
    return kvSaver.put(key, value)
}

fun IKVSaverOwner.put(key: String, value: Long) {
    return kvSaver.put(key, value)
}

fun IKVSaverOwner.put(key: String, value: Float) {
    return kvSaver.put(key, value)
}


/**
 * Delegates to KVSaver.put(Double), which stores the value as its text.
 */
fun IKVSaverOwner.put(key: String, value: Double) {
    return kvSaver.put(key, value)
}

fun IKVSaverOwner.put(key: String, value: Boolean) {
    return kvSaver.put(key, value)
}

/**
 * Encodes value with kJson and stores the text through put(String); get below reverses this, so
 * both sides must use the same T.
 */
inline fun <reified T> IKVSaverOwner.put(key: String, value: T) {
    return kvSaver.put(key, kJson.encodeToString(value))
}

fun IKVSaverOwner.getFloat(key: String, defValue: Float): Float {
    return kvSaver.getFloat(key, defValue)
}

fun IKVSaverOwner.getDouble(key: String, defValue: Double): Double {
    return kvSaver.getDouble(key, defValue)
}

fun IKVSaverOwner.getInt(key: String, defValue: Int): Int {
    return kvSaver.getInt(key, defValue)
}

fun IKVSaverOwner.getLong(key: String, defValue: Long): Long {
    return kvSaver.getLong(key, defValue)
}

fun IKVSaverOwner.getString(key: String, defValue: String?): String? {
    return kvSaver.getString(key, defValue)
}

fun IKVSaverOwner.getBoolean(key: String, defValue: Boolean): Boolean {
    return kvSaver.getBoolean(key, defValue)
}

/**
 * Returns null when the key is missing; otherwise it decodes the stored text as T, which throws if
 * the text is not valid JSON for T.
 */
inline fun <reified T> IKVSaverOwner.get(key: String): T? {
    return kvSaver.getString(key, null)?.let {
        kJson.decodeFromString(it)
    }
}

/**
 * Writes the same JSON text as put<T> but also accepts null, which is stored as JSON null text;
 * getObject and get can read either.
 */
inline fun <reified T> IKVSaverOwner.putObject(key: String, value: T?) {
    kvSaver.sp.edit().putString(key, kJson.encodeToString(value)).apply()
}

inline fun <reified T> IKVSaverOwner.getObject(key: String): T? {
    return kvSaver.sp.getString(key, null)?.let {
        kJson.decodeFromString(it)
    }
}
