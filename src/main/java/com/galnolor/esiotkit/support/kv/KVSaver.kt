/*
 * Wraps one private SharedPreferences file with typed put and get calls, plus JSON storage for
 * objects. Every write opens its own editor and ends with apply, so a read sees the value at once
 * while the disk write happens in the background. Doubles are stored as strings, and objects are
 * stored as kJson text that is decoded on read.
 */
package com.galnolor.esiotkit.support.kv

import android.content.Context
import android.content.SharedPreferences
import com.galnolor.esiotkit.support.contextProvider
import com.galnolor.esiotkit.support.json.kJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

class KVSaver(prefName: String) {

    /**
     * Must stay public because the public inline putObject and getObject, and the owner
     * extensions, use it directly; the file is opened at construction through contextProvider.
     */
    val sp: SharedPreferences =
        contextProvider().getSharedPreferences(prefName, Context.MODE_PRIVATE)

    fun put(key: String, value: Int) {
        sp.edit().putInt(key, value).apply()
    }

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun put(key: String, value: Float) {
        sp.edit().putFloat(key, value).apply()
    }

    // Stored as its text, so it reads back unchanged.
    fun put(key: String, value: Double) {
        sp.edit().putString(key, value.toString()).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * A null value is encoded as JSON null text rather than removing the key.
     */
    inline fun <reified T> putObject(key: String, value: T?) {
        sp.edit().putString(key, kJson.encodeToString(value)).apply()
    }

    fun getFloat(key: String, defValue: Float): Float {
        return sp.getFloat(key, defValue)
    }

    /**
     * Reads the text written by put(Double), or the whole-number long that earlier versions wrote.
     */
    fun getDouble(key: String, defValue: Double): Double {
        // Example: a stored "2.5" returns 2.5, a stored Long 3 returns 3.0, and a missing key
        // returns defValue.
        return when (val stored = sp.all[key]) {
            null -> defValue
            is String -> stored.toDouble()
            else -> sp.getLong(key, 0L).toDouble()
        }
    }

    fun getInt(key: String, defValue: Int): Int {
        return sp.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return sp.getLong(key, defValue)
    }

    fun getString(key: String, defValue: String?): String? {
        return sp.getString(key, defValue)
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sp.getBoolean(key, defValue)
    }

    inline fun <reified T> getObject(key: String): T? {
        return sp.getString(key, null)?.let {
            kJson.decodeFromString(it)
        }
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    fun getAllKeys(): List<String> {
        return sp.all.keys.toList()
    }

    fun remove(vararg keys: String) {
        val editor = sp.edit()
        // All keys go into one editor and one apply; an empty call applies no changes.
        keys.forEach { editor.remove(it) }
        editor.apply()
    }
}
