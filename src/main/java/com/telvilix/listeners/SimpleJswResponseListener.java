/*
 * Gives each IP2PCamera callback it overrides an empty body, so a subclass overrides only the
 * device events it needs and the others are dropped.
 */
package com.telvilix.listeners;

import com.norromex.provider.IP2PCamera;

public class SimpleJswResponseListener implements IP2PCamera {

    @Override
    public void onAVStatus(int waitingVideo) {
    }

    @Override
    public void onP2PDeviceDownload(String did) {
    }

    @Override
    public void onP2PDeviceIOCommand(String did, int iType, String msgString,
                                     Object extObj) {
    }

    @Override
    public void onP2PDeviceLiveView(String did, boolean isLiveOn) {
    }

    @Override
    public void onP2PDevicePlayback(String did) {
    }

    @Override
    public void onP2PDeviceStatus(String did, int status) {
    }
}
