/*
 * Integer codes for AndroidP2PRequest.msgType, which the interceptors switch on to pick a native
 * call. LocalInterceptor handles 3, 5, 8, 17, and 10 when the command is 1044. ActionInterceptor
 * handles 4, 6, 9, 10, 11, 12, 13, 14, 16 and 18. The values must stay distinct, because duplicate
 * case labels would not compile.
 */
package com.galnolor.esiotkit.p2p;

public class FunctionType {
    public static final int INIT_P2P_CLIENT_TYPE = 1;//初始化p2p
    public static final int CONNECT_P2P_TYPE = 2;//连接p2p
    public static final int DEINIT_P2P_CLIENT_TYPE = 3;//反初始化p2p
    public static final int SET_COMMAND_WITH_INT_TYPE = 4;
    public static final int GET_COMMAND_WITH_INT_TYPE = 5;
    public static final int SET_COMMAND_WITH_STRING_TYPE = 6;
    public static final int GET_COMMAND_WITH_STRING_TYPE = 7;
    public static final int SET_REC_BROADCAT_STATE_TYPE = 8;//p2p广播
    public static final int SET_COMMAND_WITH_M_STRING = 9;
    public static final int SET_COMMAND_WITH_INT_STRING_TYPE = 10;
    public static final int SET_SCHEDULE_TYPE = 11;//设置定时任务
    public static final int BATCH_DEL_EVENT_TYPE = 12;//删除推送消息
    public static final int ADD_AI_FACE_INFO_TYPE = 13;//添加人脸信息
    public static final int SET_COMMAND_WITH_2INT_MSTRING = 14;//有两个int和一个mstring类型
    public static final int CHECK_HUB_STATE = 15;
    public static final int SET_COMMAND_WITH_2STR_INT = 16;//有两个str和一个int类型
    /**
     * Goes to ZMediaJNI.bindhub in LocalInterceptor, while P2P_BIND_HUB_TYPE goes to p2p_bindhub
     * in ActionInterceptor.
     */
    public static final int BIND_HUB_TYPE = 17;//binddevice
    public static final int P2P_BIND_HUB_TYPE = 18;//sendbinddevicetop2p
}
