package com.galnolor.esiotkit.p2p.model;

/**
 * One message for a hub over P2P: the hub's connection strings, the command and its values.
 * msgType (a FunctionType value) says which native call carries it.
 */
public class AndroidP2PRequest implements Cloneable {
    public String mInitStr;
    public String mDidStr;
    public String mHubSn;
    public int msgType;
    public int mCommandType;
    public int mChannel;
    public int mValue;
    public int mValue2;
    public int mValue3;
    public int mValue5;
    public int mValueSub;
    public int mTag;
    public String mValueStr = "";
    public String mValueStrSub = "";
    public String transaction;
    public PayloadInfo p2PRequest;
    public boolean enableExclusive;
    public byte[] schedule;
    public String dsk;

    public AndroidP2PRequest() {
        this("", "", "");
    }

    public AndroidP2PRequest(String initStr, String didStr, String hubSn) {
        mInitStr = initStr;
        mDidStr = didStr;
        mHubSn = hubSn;
    }

    /**
     * An exclusive request cancels the other queued requests for the same hub.
     */
    public boolean isExclusive() {
        return enableExclusive;
    }

    @Override
    public AndroidP2PRequest clone() {
        try {
            return (AndroidP2PRequest) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "AndroidP2PRequest{hub=" + mHubSn + ", msgType=" + msgType + ", cmd=" + mCommandType
                + ", chl=" + mChannel + ", value=" + mValue + ", valueStr=" + mValueStr + ", transaction=" + transaction + "}";
    }
}
