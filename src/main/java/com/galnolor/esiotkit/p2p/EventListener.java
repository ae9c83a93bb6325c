package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Every hook is a no-op, so subclasses override only what they need.
 */
public abstract class EventListener {
    /**
     * The default listener installed by P2PClientDelegate.
     */
    public static final EventListener NONE = new EventListener() {
    };

    /**
     * 处理job事件：可以实现该方法来处理job运行的的速度
     * @param request
     * @param ret
     * @param costTime
     */
    public void action(AndroidP2PRequest request, int ret, long costTime) {}

    /**
     * Invoked as soon as a call is enqueued or executed by a client. In case of thread or stream
     * limits, this call may be executed well before processing the request is able to begin.
     *
     * <p>This will be invoked only once for a single {@link Call}.
     */
    public void callStart(Call call) {}

    /**
     * Invoked just before DNS resolution.
     */
    public void dnsStart(Call call, String domainName) {}

    /** Invoked immediately after a DNS resolution. */
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {}

    /** Invoked immediately before a socket connection is attempted. */
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {}

    /** Invoked immediately before a socket connection is attempted. */
    public void connectStart(String localIP) {}

    /**
     * Connection lifecycle hooks take the hub's local IP, port, transaction id, type and result.
     * The next overload also reports elapsed time.
     */
    public void connect(String local_ip, int port, long tansactionID, int type, boolean result){}

    public void connect(String local_ip, int port, long tansactionID, int type, boolean result, long costTime){}
    public void disconnect(String local_ip, int port, long tansactionID, int type, boolean result){}
    public void initClient(String local_ip, int port, long tansactionID, int type, boolean result) {}
    /**
     * Invoked immediately before the request headers are sent to the server.
     */
    public void requestHeadersStart(Call call) {}

    /** Invoked immediately after the request headers are sent to the server and processed. */
    public void requestHeadersEnd(Call call, AndroidP2PRequest request) {}

    /**
     * Invoked immediately before the request body is sent to the server.
     */
    public void requestBodyStart(Call call) {}


    /**
     * Invoked immediately after the request body is sent to the server.
     */
    public void requestBodyEnd(Call call, long byteCount) {}


    /**
     * Invoked immediately before the response headers are received from the server.
     */
    public void responseHeadersStart(Call call) {}

    /** Invoked immediately after the response headers are received from the server. */
    public void responseHeadersEnd(Call call, P2PResponse response) {}

    /** Invoked immediately before the response body is sent to the client. */
    public void responseBodyStart(Call call) {}

    /**
     * Invoked immediately after the response body is sent to the client.
     */
    public void responseBodyEnd(Call call, long byteCount) {}

    /**
     * Invoked immediately after a call has completed without error.
     */
    public void callEnd(Call call) {}

    /**
     * Invoked when a call fails and did not complete normally.
     */
    public void callFailed(Call call, IOException ioe) {}

    public interface Factory {
        EventListener create(Call call);
    }

    /**
     * Hands the same listener instance to every call. A listener must therefore handle concurrent
     * calls and cannot keep per-call state in fields.
     */
    static Factory factory(final EventListener listener) {
        return new Factory() {
            public EventListener create(Call call) {
                return listener;
            }
        };
    }

}
