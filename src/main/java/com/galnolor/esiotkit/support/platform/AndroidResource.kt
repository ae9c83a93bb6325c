package com.galnolor.esiotkit.support.platform

/**
 * Creates a [Resource] instance for the given [path].
 */
fun resource(path: String): Resource = AndroidResourceImpl(path)
