/*
 * Holds a timestamp in seconds and a generated UUID as strings, both fixed when the instance is
 * made.
 */
package com.galnolor.esiotkit.network.routing

import com.galnolor.esiotkit.network.generateUUID
import com.galnolor.esiotkit.support.platform.currentTimeSeconds

class RandomField {
    val ts: String = currentTimeSeconds().toString()
    val once: String = generateUUID()
}
