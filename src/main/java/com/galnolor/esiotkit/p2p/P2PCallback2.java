/*
 * Both final Callback methods post their work to ThreadUtil's executor and return at once. The
 * overridable hooks then run on that executor. The Call and the IOException are dropped, so
 * onFailure() gets no detail about the failure.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;

/**
 * 回调通过ThreadUtil的executor执行，以便不用手动切换线程
 */
public class P2PCallback2 implements Callback {
    @Override
    public final void onFailure(Call call, IOException e) {
        ThreadUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                onFailure();
            }
        });

    }

    @Override
    public final void onResponse(Call call, P2PResponse response) throws IOException {
        // The response is captured for the Runnable; the hook runs later on the executor thread,
        // not on the caller's thread.
        ThreadUtil.get().execute(new Runnable() {
            @Override
            public void run() {
                onResponse(response);
            }
        });

    }

    protected void onFailure(){

    }

    public void onResponse(P2PResponse response){

    }
}
