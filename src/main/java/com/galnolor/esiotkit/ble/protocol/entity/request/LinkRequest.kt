package com.galnolor.esiotkit.ble.protocol.entity.request

/**
 * Connect is a request with command code 1 and an empty payload.
 */
fun getConnectRequest():SimpleRequest{
    return SimpleRequest(1)
}

/**
 * Disconnect is a request with command code 2 and an empty payload.
 */
fun getDisconnectRequest():SimpleRequest{
    return SimpleRequest(2)
}
