/*
 * Getters that build a new command-only SimpleRequest on each access, one for connect and one for
 * disconnect.
 */
package com.galnolor.esiotkit.ble.protocol.entity.request

import com.galnolor.esiotkit.ble.protocol.constant.BleCommandCode

val connectRequest: SimpleRequest get() {
    return SimpleRequest(BleCommandCode.Link.CONNECT)
}

val disconnectRequest: SimpleRequest get() {
    return SimpleRequest(BleCommandCode.Link.DISCONNECT)
}
