/*
 * Carries a failed response's code and msg, both shown in message.
 */
package com.galnolor.esiotkit.p2p.request

class P2PException(val code: Int, val msg: String) : Exception(msg) {
    override val message: String
        get() = "P2P request failed, code: $code, msg: $msg"
}
