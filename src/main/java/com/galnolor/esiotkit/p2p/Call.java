/*
 * A Call is a contract for running one request exactly once, either synchronously through execute
 * or queued through one of three enqueue variants. It can also be cancelled, queried for its
 * state, or cloned to get a fresh run.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;

public interface Call extends Cloneable {
    /**
     * P2PClientDelegate implements this factory to build calls.
     */
    interface Factory {
        Call newCall(AndroidP2PRequest request);
    }

    AndroidP2PRequest request();

    P2PResponse execute() throws IOException;

    void enqueue(Callback responseCallback);

    void enqueueFirst(Callback responseCallback);

    void enqueueReady(Callback responseCallback);

    void cancel();

    boolean isExecuted();

    boolean isCanceled();

    Call clone();

}
