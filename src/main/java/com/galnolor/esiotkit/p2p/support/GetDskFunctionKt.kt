@file:JvmName("GetDskFunctionKt")

package com.galnolor.esiotkit.p2p.support

// dsk 缓存的存储键
internal fun String.toKey(): String = this + "_dsk_cache"
