/*
 * Runs the native ZMediaJNI setter that matches the request's msgType and wraps the integer
 * result, together with the request, in a P2PResponse. In P2PCall it is the last interceptor in
 * the chain, and it never calls chain.proceed, so nothing runs after it. For a msgType it
 * recognises, it reports the time since the chain started to the chain's EventListener through
 * action. Every request is logged, whether its msgType is recognised or not.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;
import com.galnolor.esiotkit.p2p.model.P2PResponse;
import com.galnolor.esiotkit.p2p.util.P2PLibLogUtils;
import com.weldelia.security.p2p.jni.ZMediaJNI;

import java.io.IOException;
import java.util.Locale;

/**
 * 执行P2P命令的拦截器
 */
class ActionInterceptor implements P2PInterceptor {
    private static final String TAG = "SendCommandInterceptor";


    @Override
    public P2PResponse intercept(Chain chain) throws IOException {
        // The cast gives access to getStartTime and eventListener; any other Chain implementation
        // would throw ClassCastException here.
        RealP2PInterceptorChain realChain = (RealP2PInterceptorChain) chain;
        AndroidP2PRequest request = realChain.request();
        P2PResponse response = new P2PResponse();
        //判断发送的请求的类型，不同的请求类型调用p2p的不同方法
        int ret = -1;
        // Marks an unmatched msgType so that it skips the action callback below.
        boolean error = false;
        switch (request.msgType) {
            case FunctionType.SET_COMMAND_WITH_INT_TYPE://设置修改设备信息
                ret = ZMediaJNI.setCommandWithInt(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValue,
                        request.mValueSub
                );
                break;
            case FunctionType.SET_COMMAND_WITH_STRING_TYPE:
                ret = ZMediaJNI.setCommandWithString(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValueStr,
                        request.mValueStrSub
                );
                break;
            case FunctionType.SET_COMMAND_WITH_INT_STRING_TYPE:
                ret = ZMediaJNI.setCommandWithIntString(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValue,
                        request.mValueStr
                );
                break;
            // request.schedule is read for its length, so a null schedule throws
            // NullPointerException before the native call. Here mValueStrSub is passed before
            // mValueStr.
            case FunctionType.SET_SCHEDULE_TYPE:
                ret = ZMediaJNI.SetSchedule(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValueStrSub,
                        request.mValueStr,
                        request.schedule,
                        request.schedule.length
                );
                break;
            case FunctionType.BATCH_DEL_EVENT_TYPE://删除告警信息
                // mValue goes in after the schedule array, as the last argument.
                ret = ZMediaJNI.BatchDelEvent(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValueStr,
                        request.mValueStrSub,
                        request.schedule,
                        request.mValue
                );
                break;
            case FunctionType.ADD_AI_FACE_INFO_TYPE://添加人脸信息
                ret = ZMediaJNI.AddAIFaceINfo(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValueStrSub,
                        request.schedule
                );
                break;
            case FunctionType.SET_COMMAND_WITH_M_STRING://设置mstring类型
                ret = ZMediaJNI.setCommandWithMString(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValue,
                        request.mValueStr,
                        request.mValueStrSub
                );
                break;
            case FunctionType.SET_COMMAND_WITH_2STR_INT://有两个str和一个int类型
                ret = ZMediaJNI.setCommandWith2StrInt(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValueStr,
                        request.mValueStrSub,
                        request.mValue
                );
                break;
            // Only the schedule array is sent; the hub sn, channel and command type are not used.
            case FunctionType.P2P_BIND_HUB_TYPE:
                ret = ZMediaJNI.p2p_bindhub(request.schedule);
                break;
            case FunctionType.SET_COMMAND_WITH_2INT_MSTRING: //有两个int和一个mstring类型
                ret = ZMediaJNI.setCommandWith2intMString(
                        request.mHubSn,
                        request.mChannel,
                        request.mCommandType,
                        request.mValue,
                        request.mValueSub,
                        request.mValueStr
                );
                break;
            // Any msgType not listed above, such as INIT_P2P_CLIENT_TYPE or CHECK_HUB_STATE, makes
            // no native call here.
            default:
                error = true;
                break;
        }
        response.mIntRet = ret;
        // The request is kept in the response so that a callback can tell which request this
        // result answers.
        response.mP2PRequest = request;

        long costTime = 0;
        if (!error) {
            // Elapsed time is counted from the chain's recorded start time, not from the native
            // call above.
            costTime = System.currentTimeMillis() - realChain.getStartTime();
            realChain.eventListener().action(request, ret, costTime);
        }

        // For an unmatched msgType the log shows ret=-1 and costTime=0.
        P2PLibLogUtils.i(TAG, String.format(Locale.getDefault(), "action: ret=%d costTime=%d request=%s", ret, costTime, request.toString()));
        return response;
    }
}
