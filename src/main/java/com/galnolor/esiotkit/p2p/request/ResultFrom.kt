/*
 * Chooses the result source that Request hands to KmmP2PClient.
 */
package com.galnolor.esiotkit.p2p.request

enum class ResultFrom {
    Callback, Notify, PureNotify,
}
