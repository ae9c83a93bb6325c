/*
 * Contract for any class that exposes a KVSaver, which the extensions in KVSaverOwnerKt forward
 * to.
 */
package com.galnolor.esiotkit.support.kv

interface IKVSaverOwner {
    val kvSaver: KVSaver
}
