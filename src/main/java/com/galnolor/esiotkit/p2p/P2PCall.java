/*
 * A one-shot Call that pairs a request with its EventListener. It runs either synchronously in
 * execute or as an AsyncCall handed to the P2PDispatcher, which runs it later. Each run builds a
 * fresh interceptor list: the client's interceptors first, then LocalInterceptor,
 * P2PConnectInterceptor and ActionInterceptor. It walks that list through a
 * RealP2PInterceptorChain. The executed flag, checked under the call's monitor, allows just one of
 * execute or the enqueue methods. Both paths tell the dispatcher finished when the run ends.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;
import java.io.NotActiveException;
import java.util.ArrayList;
import java.util.List;

public class P2PCall implements Call {

    final P2PClientDelegate client;
    final AndroidP2PRequest originalRequest;
    private boolean executed;
    private EventListener eventListener;
    /**
     * Set by cancel and read through isCanceled.
     */
    private boolean mIsCancel;


    static P2PCall newRealCall(P2PClientDelegate client, AndroidP2PRequest originalRequest) {
        P2PCall call = new P2PCall(client, originalRequest);
        // The listener is created after construction so that the factory receives the finished
        // call. With the default factory it is EventListener.NONE.
        call.eventListener = client.eventListenerFactory().create(call);
        return call;
    }

    private P2PCall(P2PClientDelegate client, AndroidP2PRequest originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
    }

    @Override
    public AndroidP2PRequest request() {
        return originalRequest;
    }

    @Override
    public P2PResponse execute() throws IOException {
        // Check and set under one lock, so a second attempt from any thread gets
        // IllegalStateException instead of running again.
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        eventListener.callStart(this);
        try {
            //dispatcher中存放job
            client.dispatcher().executed(this);
            P2PResponse response = getResponse();
            // A null result from the chain is treated as cancellation: callFailed sees IOException
            // "Canceled" and the caller gets it thrown.
            if (response == null) {
                throw new IOException("Canceled");
            }
            return response;
        } catch (IOException e) {
            eventListener.callFailed(this, e);
            throw e;
        } finally {
            //dispatcher中移除job
            client.dispatcher().finished(this);
        }
    }

    @Override
    public void enqueue(Callback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        eventListener.callStart(this);
        // The three enqueue methods differ only in which dispatcher method receives the AsyncCall.
        client.dispatcher().enqueue(new AsyncCall(responseCallback));
    }

    @Override
    public void enqueueFirst(Callback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        eventListener.callStart(this);
        client.dispatcher().enqueueExclusive(new AsyncCall(responseCallback));
    }

    @Override
    public void enqueueReady(Callback responseCallback) {
        synchronized (this) {
            if (executed) {
                throw new IllegalStateException("Already Executed");
            }
            executed = true;
        }
        eventListener.callStart(this);
        client.dispatcher().enqueueReady(new AsyncCall(responseCallback));
    }

    @Override
    public void cancel() {
        mIsCancel = true;
    }

    @Override
    synchronized public boolean isExecuted() {
        return executed;
    }

    @Override
    public boolean isCanceled() {
        return mIsCancel;
    }

    @Override
    public P2PCall clone() {
        // Shares the client and request but gets a new listener and a cleared executed flag, so it
        // can be run again.
        return P2PCall.newRealCall(client, originalRequest);
    }

    P2PResponse getResponse() throws IOException {
        // Copies the client's list so that adding the built-in interceptors does not grow the
        // shared list on every run.
        List<P2PInterceptor> interceptors = new ArrayList<>(client.getInterceptors());
        interceptors.add(new LocalInterceptor());
        interceptors.add(new P2PConnectInterceptor());
        interceptors.add(new ActionInterceptor());
        // Walking starts at index 0, so the client's interceptors see the request before the
        // built-in ones.
        RealP2PInterceptorChain chain = new RealP2PInterceptorChain(originalRequest, interceptors, 0, eventListener, 0);
        return chain.proceed(originalRequest);
    }

    public final class AsyncCall extends NamedRunnable {
        private final Callback responseCallback;

        AsyncCall(Callback responseCallback) {
            super("P2P %s", originalRequest.toString());
            this.responseCallback = responseCallback;
        }

        /**
         * 获取hostName，即hub sn
         */
        String host() {
            return originalRequest.mHubSn;
        }

        public AndroidP2PRequest request() {
            return originalRequest;
        }

        public P2PCall get() {
            return P2PCall.this;
        }

        /**
         * execute会被线程池调用
         */
        @Override
        protected void execute() {
            boolean signalledCallback = false;
            try {
                P2PResponse response = getResponse();
                if (null != response) {
                    // Copies cmd from the nested p2PRequest into mCommandType before the callback
                    // sees the response.
                    if (response.mP2PRequest != null && response.mP2PRequest.p2PRequest != null) {
                        response.mP2PRequest.mCommandType = response.mP2PRequest.p2PRequest.cmd;
                    }
                }
                // Set before onResponse, so an IOException thrown by the callback itself is not
                // reported as a second failure.
                signalledCallback = true;
                // Unlike execute, a null response is passed straight to onResponse instead of
                // being treated as cancellation.
                responseCallback.onResponse(P2PCall.this, response);
            } catch (IOException e) {
                if (!signalledCallback) {
                    eventListener.callFailed(P2PCall.this, e);
                    responseCallback.onFailure(P2PCall.this, e);
                }
            } finally {
                // Passes the AsyncCall itself, while the synchronous path passes the P2PCall.
                client.dispatcher().finished(this);
            }
        }

        @Override
        public void cancel() {
           // Fails the callback with NotActiveException, then asks the dispatcher to cancel the
           // outer call.
           responseCallback.onFailure(P2PCall.this, new NotActiveException());
           client.dispatcher().cancel(P2PCall.this);
        }
    }
}
