/*
 * Supplies empty bodies for the AntsCameraListener callbacks for video, audio, device info,
 * connection progress, errors and speaking state. Subclasses such as KamiResponseListener inherit
 * this silent handling for any event they do not override.
 */
package com.telvilix.listeners;

import com.welrelin.AVFrame;
import com.syvolin.camera.sdk.AntsCameraListener;

public class SimpleKamiResponseListener implements AntsCameraListener {

    @Override public void receiveVideoFrameData(AVFrame video) {
    }

    @Override public void receiveVideoInfoChanged(AVFrame video) {
    }

    @Override public void receiveAudioFrameData(AVFrame audio) {
    }

    @Override public void receiveDeviceInfo(int i, Object o) {
    }

    @Override public void receiveConnectSuccess() {
    }

    @Override public void receiveErrorState(String s, int i, int i1) {
    }

    @Override public void receivePasswordError(int i, int i1) {
    }

    @Override public void receiveSendIOError(int i, int i1) {
    }

    @Override public void receiveConnectingProgress(int i) {
    }

    /**
     * Both receiveVideoFrameData and receiveVideoFrameDataNew do nothing here, so a subclass that
     * needs frames must override the one the SDK calls.
     */
    @Override public void receiveVideoFrameDataNew(AVFrame avFrame) {
    }

    @Override public void receiveP2pTypeInfo(String s, int i) {
    }

    @Override public void receiveStopSpeakingStatus(int pickStatus) {
    }

    @Override public void receiveSpeakEnableInfo(boolean speakEnable) {
    }
}
