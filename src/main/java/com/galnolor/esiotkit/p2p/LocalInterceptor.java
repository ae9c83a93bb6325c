/*
 * Answers a few msgTypes here with a direct native call and passes every other request on through
 * chain.proceed. A request handled here is logged and reported to the EventListener through
 * action, using its own start time. A forwarded request skips both steps, so the interceptors
 * further down deal with it. DEINIT is logged but not reported.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;
import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;
import com.weldelia.security.p2p.jni.ZMediaJNI;

import java.io.IOException;
import java.util.Locale;

/**
 * 处理本地区分不同的请求
 */
class LocalInterceptor implements P2PInterceptor {
    private static final String TAG = "LocalInterceptor";

    @Override
    public P2PResponse intercept(Chain chain) throws IOException {
        RealP2PInterceptorChain realChain = (RealP2PInterceptorChain) chain;
        AndroidP2PRequest request = realChain.request();

        // start is read only when fallthrough is false, and every case that leaves fallthrough
        // false sets start first.
        long start = 0;
        long costTime = 0;
        // fallthrough suppresses the action callback; sendCallBack suppresses the log line.
        boolean fallthrough = false;
        boolean sendCallBack = true;
        P2PResponse response;
        int ret = 99;
        switch (request.msgType) {
            case FunctionType.GET_COMMAND_WITH_INT_TYPE:
                start = System.currentTimeMillis();
                ret = ZMediaJNI.getCommandWithInt(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType
                );
                response = new P2PResponse(request, ret);
                break;
            // Measures its own costTime for the log and drops this hub's session. It then sets
            // fallthrough, which here does not forward the request: it only skips the action
            // report.
            case FunctionType.DEINIT_P2P_CLIENT_TYPE:
                start = System.currentTimeMillis();
                ret = ZMediaJNI.deinitP2PClient();
                costTime = System.currentTimeMillis() - start;
                response = new P2PResponse(request, ret);
                P2PClientDelegate.getInstance().removeSession(request.mHubSn);
                fallthrough = true;
                break;
            case FunctionType.SET_REC_BROADCAT_STATE_TYPE:
                start = System.currentTimeMillis();
                ret = ZMediaJNI.SetRecBroadcastState(request.mCommandType);
                response = new P2PResponse(request, ret);
                break;//p2p广播
            case FunctionType.BIND_HUB_TYPE:
                start = System.currentTimeMillis();
                ret = ZMediaJNI.bindhub(request.schedule);
                response = new P2PResponse(request, ret);
                break;
            case FunctionType.SET_COMMAND_WITH_INT_STRING_TYPE:
                // Only command 1044 of this type is run here. Every other command of type 10
                // continues down the chain.
                if (request.mCommandType == 1044) {
                    start = System.currentTimeMillis();
                    ret = ZMediaJNI.setCommandWithIntString(
                            request.mHubSn,
                            request.mChannel,
                            request.mCommandType,
                            request.mValue,
                            request.mValueStr
                    );
                    response = new P2PResponse(request, ret);
                } else {
                    response = chain.proceed(request);
                    fallthrough = true;
                    sendCallBack = false;
                }
                break;
            default:
            {
                response = chain.proceed(request);
                fallthrough = true;
                sendCallBack = false;
                break;
            }

        }

        if (sendCallBack) {
            // costTime is 0 in this line except for DEINIT, because only that case assigns it.
            P2PLibLogUtils.i(TAG, String.format(Locale.getDefault(), "ret=%d  sn=%s costTime=%d commandType=%d", ret, request.mHubSn, costTime, request.mCommandType));
        }

        if (!fallthrough) {
            // Example: a start of 1000 ms and a return at 1040 ms reports 40 ms.
            long actionCostTime = System.currentTimeMillis() - start;
            realChain.eventListener().action(request, ret, actionCostTime);
        }
        return response;
    }
}
