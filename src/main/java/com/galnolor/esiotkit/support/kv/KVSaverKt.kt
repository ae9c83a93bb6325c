/*
 * Shared KVSaver over the preferences file named default, created when this file's class is first
 * loaded.
 */
@file:JvmName("KVSaverKt")

package com.galnolor.esiotkit.support.kv

val DefaultKVSaver = KVSaver("default")
