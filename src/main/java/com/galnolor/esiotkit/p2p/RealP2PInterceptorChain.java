/*
 * Walks a list of P2PInterceptor objects by index. Each proceed builds the next chain at index +
 * 1, with the given request and the same interceptors, listener and start time, and passes it to
 * the interceptor at the current index. The last interceptor has to return a response without
 * calling proceed, because List.get would throw for an index past the end.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;
import java.util.List;

class RealP2PInterceptorChain implements P2PInterceptor.Chain {
    private final List<P2PInterceptor> interceptors;
    private final EventListener eventListener;
    private final int index;
    private final AndroidP2PRequest request;
    /**
     * The only mutable field; setStartTime affects chains that proceed creates later, not ones
     * already built.
     */
    private long startTime;
    public RealP2PInterceptorChain(AndroidP2PRequest request, List<P2PInterceptor> interceptors, int index, EventListener eventListener, long startTime) {
        this.request = request;
        this.interceptors = interceptors;
        this.index = index;
        this.eventListener = eventListener;
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public AndroidP2PRequest request() {
        return request;
    }

    public EventListener eventListener(){
        return eventListener;
    }

    @Override
    public P2PResponse proceed(AndroidP2PRequest request) throws IOException {
        RealP2PInterceptorChain next = new RealP2PInterceptorChain(request,
                interceptors, index + 1, eventListener, startTime);
        P2PInterceptor interceptor = interceptors.get(index);
        P2PResponse response = interceptor.intercept(next);
        return response;
    }
}
