/*
 * Builds string-keyed payload maps, either by running a builder block on a fresh map or by
 * serializing a value with kJson and storing it under "data". Encoding failures become empty
 * results instead of exceptions. putData and put return their receiver, so calls can be chained.
 */
package com.galnolor.esiotkit.support.ktx

import com.galnolor.esiotkit.support.json.jsonObjectToNiceMap
import com.galnolor.esiotkit.support.json.kJson
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

inline fun createPayload(creator: MutableMap<String, Any> .() -> Unit = {}): Map<String, Any> {
    val result = HashMap<String, Any>()
    creator(result)
    return result
}
inline fun <reified T> createDataPayload(data: T) :  Map<String, Any> {
    val dataMap = try {
        // The serializer is looked up for the reified T. The value must encode to a JSON object,
        // because jsonObject throws for a primitive or an array, and the payload then carries an
        // empty map.
        val dataElement = kJson.encodeToJsonElement(kJson.serializersModule.serializer(), data)
        jsonObjectToNiceMap(dataElement.jsonObject)
    } catch (e: Exception) {
        mapOf()
    }

    return mutableMapOf("data" to dataMap);
}
inline fun <reified T> createDataPayload(data: List<T>) : Map<String,Any> {
    val dataList = try {
       data.map {
           // a failing element becomes an empty map instead of dropping the whole list
           try {
               val dataElement = kJson.encodeToJsonElement(kJson.serializersModule.serializer(), it)
               jsonObjectToNiceMap(dataElement.jsonObject)
           } catch (e: Exception) {
               mapOf()
           }
       }
    } catch (e: Exception) {
        listOf()
    }
    return mutableMapOf("data" to dataList);
}
inline fun <reified T> MutableMap<String, Any>.putData(jsonObj : T): MutableMap<String, Any>{
    val jsonText = try {
        if(jsonObj is String){
            jsonObj
        } else{
            // Unlike createDataPayload, this stores JSON text rather than a map. A String argument
            // is stored as it is and is not encoded again.
            kJson.encodeToString(kJson.serializersModule.serializer(), jsonObj)
        }
    } catch (e : Exception){
        e.printStackTrace()
        ""
    }
    this["data"] = jsonText
    return this
}
inline infix fun MutableMap<String, Any>.put(pair : Pair<String, Any>) : MutableMap<String, Any>{
    // Overwrites any existing value for the key.
    this[pair.first] = pair.second
    return this
}

fun emptyPayload(): Map<String, Any> {
    return mapOf()
}
