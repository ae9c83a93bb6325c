package com.norromex.provider;

import org.json.JSONObject;

/**
 * Events of the P2P command tunnel: connect results, login result, device commands and errors.
 */
public interface IP2PTunnel {
    void loginFail();

    void loginSuccess(int sessionId, byte[] sessionKey);

    void onCommand(int command, JSONObject json, byte[] data);

    void onConnectFail(int errorCode);

    void onConnectNotOnline();

    void onConnectSuccess();

    void onConnectTimeout();

    void onConnectWrongDid();

    void onException(String message, boolean notify);
}
