/*
 * Lists the three states a peer-to-peer connection can be in.
 */
package com.galnolor.esiotkit.core.status

enum class P2PStatus {
    Connecting,
    Connected,
    Disconnected
}
