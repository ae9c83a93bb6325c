/*
 * Callbacks for tunnel status codes, live-view changes and error messages.
 */
package com.norromex.provider;

public interface IAVTunnel {
    void onAVStatus(int status);
    void onLiveView(boolean isLive);
    void onException(String msg, boolean isAuthorized);
}
