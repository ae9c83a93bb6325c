/*
 * Holds the three connection strings of one P2P target plus a connection state, and converts
 * between them and an AndroidP2PRequest in both directions.
 */
package com.galnolor.esiotkit.p2p;

import com.galnolor.esiotkit.p2p.model.AndroidP2PRequest;

/**
 * P2P进行连接的基本类信息
 */
class Session {

    public String mInitStr = " ";
    public String mDidStr = " ";
    public String mHubSn = " ";
    /**
     * Starts at -1, and no code in this class ever changes it.
     */
    public int mConnectState = -1;

    public Session(AndroidP2PRequest request)
    {
        mInitStr = request.mInitStr;
        mDidStr = request.mDidStr;
        mHubSn = request.mHubSn;
    }

    public Session(String initStr, String didStr, String stationSn)
    {
        mInitStr = initStr;
        mDidStr = didStr;
        mHubSn = stationSn;
    }
    public AndroidP2PRequest getP2PRequest(){
        return new AndroidP2PRequest(mInitStr,mDidStr,mHubSn);
    }
}
