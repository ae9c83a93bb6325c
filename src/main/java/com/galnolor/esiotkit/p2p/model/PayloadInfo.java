package com.galnolor.esiotkit.p2p.model;

/**
 * The JSON command a P2P request carries: the inner cmd, the account and the payload.
 */
public class PayloadInfo {
    public int commandType;
    public int cmd;
    public String account_id;
    public Object payload;
    public Object data;
    public int mValue3;
    public int mChannel;

    public PayloadInfo(int commandType, Object data) {
        this.commandType = commandType;
        this.data = data;
    }
}
