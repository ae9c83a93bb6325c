package com.norromex.beans;

/**
 * One command for the device: IO control type, payload, payload size, the channel block type it
 * travels in (1 auth, 4 IO control) and whether it is encrypted with the session key.
 */
public class IPCCmdBean {

    private final int mCmd;
    private final byte[] mData;
    private final int mSize;
    private final int mChannelType;
    private final boolean mEncrypt;

    public IPCCmdBean(int cmd, byte[] data, int size, int channelType, boolean encrypt) {
        mCmd = cmd;
        mData = data;
        mSize = size;
        mChannelType = channelType;
        mEncrypt = encrypt;
    }

    public int getCmd() {
        return mCmd;
    }

    public byte[] getData() {
        return mData;
    }

    public int getSize() {
        return mSize;
    }

    public int getChannelType() {
        return mChannelType;
    }

    public boolean isEncrypt() {
        return mEncrypt;
    }
}
