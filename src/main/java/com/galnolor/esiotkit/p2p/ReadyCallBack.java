/*
 * Receives the live ready deque before each promotion pass starts calls.
 */
package com.galnolor.esiotkit.p2p;

import java.util.Deque;

public interface ReadyCallBack {
    void onReady(Deque<P2PCall.AsyncCall> readyAsyncCalls);
}
