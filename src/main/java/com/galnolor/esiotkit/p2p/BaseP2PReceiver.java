package com.galnolor.esiotkit.p2p;

/**
 * Receives notification data that has already been turned into a string, together with its
 * channel, sn and type.
 */
public abstract class BaseP2PReceiver {
    /**
     * 接收p2p的通知数据
     * @param channel
     * @param sn
     * @param data
     * @param data_type
     */
    abstract public void handlePayload(int channel, String sn ,String data, int data_type);
}
