/*
 * Receives a call's outcome: either the IOException or the P2PResponse.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);
    void onResponse(Call call, P2PResponse response) throws IOException;
}
