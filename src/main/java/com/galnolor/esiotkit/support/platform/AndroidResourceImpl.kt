/*
 * Reads a classpath resource fully into memory, preferring the thread's context class loader. An
 * absent resource throws MissingResourceException, and the stream is closed after reading.
 */
package com.galnolor.esiotkit.support.platform

internal class AndroidResourceImpl(path: String) : AbstractResourceImpl(path) {
    override suspend fun readBytes(): ByteArray {
        val classLoader = Thread.currentThread().contextClassLoader ?: (::AndroidResourceImpl).javaClass.classLoader
        val stream = classLoader.getResourceAsStream(path)
            ?: throw MissingResourceException(path)
        return stream.use { it.readBytes() }
    }
}
