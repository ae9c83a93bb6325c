/*
 * Declares one callback-based entry point for sending a P2P command with routing fields and
 * payload.
 */
package com.galnolor.esiotkit.p2p.request

interface BCP2PAdapter {
    fun p2pSendRequestWithCmd(
        cmd: Int,
        payload: Map<String, Any>,
        subCmd: Int,
        did: String,
        deviceSN: String,
        chl: Int,
        appConn: String,
        cbID: String,
        cb: (Int, String, Any?) -> Unit,
    )
}
