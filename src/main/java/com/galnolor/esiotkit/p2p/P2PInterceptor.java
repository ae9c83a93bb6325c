package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;

/**
 * One step of a request pipeline: an interceptor either answers itself or passes the request on
 * through chain.proceed.
 */
public interface P2PInterceptor {

    P2PResponse intercept(Chain chain) throws IOException;

    interface Chain {

        /** Returns the request currently being processed. */
        AndroidP2PRequest request();

        /**
         * Returns the response the interceptor may retrun to the caller.
         */
        P2PResponse proceed(AndroidP2PRequest request) throws IOException;
    }
}
