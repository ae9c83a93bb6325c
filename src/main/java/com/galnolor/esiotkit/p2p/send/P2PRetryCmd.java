/*
 * Makes sure a P2P link to the request's hub is up, then sends the request once and forwards its
 * result to the caller's callback. The constructor posts a message to a WeakHandler. Each message
 * either starts a connect attempt and schedules another check one second later, or sends right
 * away if the hub is already connected. A successful connect response, an already-connected check
 * or running out of attempts each lead to sendOrignalCmd, and the once flag limits it to a single
 * send. onDestory clears the handler after a connect success or after the attempts run out, so no
 * further checks run.
 */
package com.galnolor.esiotkit.p2p.send;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.galnolor.esiotkit.p2p.Call;
import com.galnolor.esiotkit.p2p.P2PCallBack;
import com.galnolor.esiotkit.p2p.P2PClientDelegate;
import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;
import com.galnolor.esiotkit.p2p.net.Transactions;

import java.io.IOException;

public class P2PRetryCmd implements Handler.Callback {

    private WeakHandler handler;
    private static final int CONNECTED_EVENT_WHAT = 100;

    public Transactions mTransactions;
    private static final int RECONNECTED_COUNT = 5;

    private int count = 0;

    private AndroidP2PRequest mP2PRequest;

    private P2PCallBack p2PCallBack;

    private boolean once = false;

    public P2PRetryCmd(AndroidP2PRequest request, P2PCallBack p2PCallBack) {
        this.mP2PRequest = request;
        this.p2PCallBack = p2PCallBack;
        // The handler binds to the constructing thread's Looper, so that thread must have one, and
        // every check runs on it.
        handler = new WeakHandler(this);
        mTransactions = new Transactions();
        handler.sendEmptyMessage(CONNECTED_EVENT_WHAT);
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == CONNECTED_EVENT_WHAT) {
            // count is 0 to 5 here, so up to six connect attempts are made. The seventh message
            // finds count at 6 and sends the request anyway.
            if (count <= RECONNECTED_COUNT) {
                count = count + 1;
                connectP2P();
            } else {
                sendOrignalCmd(mP2PRequest);
                onDestory();
            }
        }
        // WeakHandler ignores this return value.
        return false;
    }

    private void sendOrignalCmd(final AndroidP2PRequest p2pRequest) {
        if(p2pRequest == null){
            return;
        }
        // Guards against a second send when both a connect response and a timer message reach this
        // point.
        if (!once) {
            once = true;
            P2PClientDelegate.getInstance().newCall(p2pRequest).enqueue(new P2PCallBack(p2pRequest) {
                @Override
                public void onResponse(@NonNull Call call, @NonNull P2PResponse response) {
                    p2PCallBack.onResponse(call, response);
                }

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    p2PCallBack.onFailure(call, e);
                }
            });
        }

    }

    private void sendConnectedCmd(final AndroidP2PRequest p2pRequest) {
        if(p2pRequest == null){
            return;
        }
        AndroidP2PRequest connectRequest = new AndroidP2PRequest(
                p2pRequest.mInitStr,
                p2pRequest.mDidStr,
                p2pRequest.mHubSn);
        // Only mInitStr, mDidStr and mHubSn are copied from the request. The connect request gets
        // its own transaction from mTransactions.
        connectRequest.msgType = 2;
        connectRequest.transaction = mTransactions.createTransaction();
        P2PClientDelegate.getInstance().newCall(connectRequest).enqueue(new P2PCallBack(connectRequest) {
            @Override
            public void onResponse(@NonNull Call call, @NonNull P2PResponse response) {
                super.onResponse(call, response);
                // A null handler means onDestory already ran, so late connect responses do
                // nothing.
                if (response.isSuccess() && handler != null) {
                    sendOrignalCmd(mP2PRequest);
                    onDestory();
                }
            }
        });
    }

    private void connectP2P() {
        if (mP2PRequest != null) {
            if (!P2PClientDelegate.getInstance().isP2pConnected(mP2PRequest.mHubSn)) {
                sendConnectedCmd(mP2PRequest);
                handler.sendEmptyMessageDelayed(CONNECTED_EVENT_WHAT, 1 * 1000);
            } else {
                sendOrignalCmd(mP2PRequest);
            }
        }
     }

    private void onDestory(){
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
