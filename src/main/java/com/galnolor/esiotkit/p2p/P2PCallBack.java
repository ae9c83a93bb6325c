/*
 * A Callback base that does nothing and records the request's transaction when built. A subclass
 * that overrides onResponse or onFailure can use it to tell which request it is answering.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;

public class P2PCallBack implements Callback{
    protected String transaction;

    public P2PCallBack(AndroidP2PRequest request) {
        transaction = request.transaction;
    }



    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, P2PResponse response) {

    }
}
