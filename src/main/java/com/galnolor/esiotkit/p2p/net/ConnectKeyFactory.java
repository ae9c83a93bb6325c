package com.galnolor.esiotkit.p2p.net;

/**
 * Answers a hub's request (data type 1100, data holding its serial number) for the connect key:
 * the signed-in user's id for that hub. Without a started factory or a user there is none.
 */
public class ConnectKeyFactory {
    private static final ConnectKeyFactory INSTANCE = new ConnectKeyFactory();
    private IUser mUser;
    private boolean mStarted;

    public static ConnectKeyFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        mStarted = true;
    }

    public synchronized void stop() {
        mStarted = false;
    }

    public synchronized void setUid(IUser user) {
        mUser = user;
    }

    /**
     * Null when stopped or no user is set.
     */
    public synchronized String getConnectKey(int dataType, byte[] data, byte[] data2, int msgLen) {
        if (!mStarted || mUser == null) return null;
        return mUser.onRequestUid(new String(data));
    }
}
