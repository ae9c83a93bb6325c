package com.galnolor.esiotkit.ble.protocol.entity.request

/**
 * Connect is a request with command code 1 and an empty payload.
 */
val connectRequest: SimpleRequest get() {
    return SimpleRequest(1)
}

/**
 * Disconnect is a request with command code 2 and an empty payload.
 */
val disconnectRequest: SimpleRequest get() {
    return SimpleRequest(2)
}
