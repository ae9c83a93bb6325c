/*
 * Persists the last known user id in a key-value store named device_cache.
 */
package com.galnolor.esiotkit.data.account.local

import com.galnolor.esiotkit.support.kv.KVSaverOwner
import com.galnolor.esiotkit.support.kv.getString
import com.galnolor.esiotkit.support.kv.put

internal object AccountCache : KVSaverOwner("device_cache") {

    /**
     * The getter never returns null; a null lookup reads as empty.
     */
    var cachedUserId: String
        get() = getString("user_id", "") ?: ""
        set(value) = put("user_id", value)
}
