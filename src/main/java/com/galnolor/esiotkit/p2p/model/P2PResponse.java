package com.galnolor.esiotkit.p2p.model;

/**
 * The answer to an AndroidP2PRequest: the native call's return code (0 is success) and the request.
 */
public class P2PResponse {
    public AndroidP2PRequest mP2PRequest;
    public int mIntRet = -1;
    public String msg = "";

    public P2PResponse() {
    }

    public P2PResponse(AndroidP2PRequest request, int ret) {
        mP2PRequest = request;
        mIntRet = ret;
    }

    public boolean isSuccess() {
        return mIntRet == 0;
    }
}
