/*
 * Integer codes for live command variants, valued 0, 1 and 2.
 */
package com.galnolor.esiotkit.media.model

object LiveCommandVersion {
    const val LIVE_TYPE_OLD: Int = 0
    const val LIVE_TYPE_NEW: Int = 1
    const val LIVE_TYPE_OLD_1350: Int = 2
}
