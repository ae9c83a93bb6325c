/*
 * Gives each instance its own KVSaver over the preferences file given by name, built once at
 * construction.
 */
package com.galnolor.esiotkit.support.kv

open class KVSaverOwner(private val name: String) : IKVSaverOwner {
    override val kvSaver: KVSaver = KVSaver(name)
}
