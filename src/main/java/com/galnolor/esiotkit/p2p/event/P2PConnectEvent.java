package com.galnolor.esiotkit.p2p.event;

/**
 * Kinds of connection reported to EventListener.connect.
 */
public final class P2PConnectEvent {
    public static final int CONNECT_P2P_TYPE = 1;

    private P2PConnectEvent() {
    }
}
