/*
 * Lets a string call jsonToMap on itself, so a non-object text gives an empty map here as well.
 */
package com.galnolor.esiotkit.support.json

fun String.jsonToMap(): Map<String, Any> = jsonToMap(this)
