/*
 * Builds and enqueues P2P calls through P2PClientDelegate. connect and disconnect set fields on
 * the given request, wrap it in a new Call and enqueue it with a P2PCallBack, returning without
 * waiting for a result. The package-private helpers pass straight through to ZMediaJNI native
 * functions.
 */
package com.galnolor.esiotkit.p2p;

import android.util.Log;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.weldelia.security.p2p.jni.ZMediaJNI;

public class RequestHelper {
    private static final String TAG = "RequestHelper";

    RequestHelper() { }

    public void connect(AndroidP2PRequest request) {
        Log.i(TAG, "connect request -->" + request.mHubSn);
        request.msgType = 2;
        Call call = P2PClientDelegate.getInstance().newCall(request);
        P2PCallBack callBack = new P2PCallBack(request);
        call.enqueue(callBack);
    }

    public void disconnect(AndroidP2PRequest request) {
        // The caller's request object is changed in place, so it no longer holds its original init
        // and DID strings afterwards.
        request.mInitStr = " ";
        request.mDidStr = " ";
        request.msgType = 10;
        request.mCommandType = 1044;

        Call call = P2PClientDelegate.getInstance().newCall(request);
        call.enqueue(new P2PCallBack(request));
    }

    /**
     * Counts as connected when the native command returns zero or more; any negative return means
     * not connected.
     */
    boolean isP2pConnected(String mHubSn) { return ZMediaJNI.setCommandWithInt(mHubSn, 0, 1130, 0, 0) >= 0; }

    int writeStream(String vssSn, int nIndex, byte[] data, int offset, int length) {
        return ZMediaJNI.SendAudioData(vssSn, nIndex, data, offset, length);
    }

    String writeWifiData(String uid, int nIndex, int state) {
        return ZMediaJNI.sendFloodlightWifiData(uid,nIndex,state);
    }
}
