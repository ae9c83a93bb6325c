/*
 * The callback set that AntsCamera invokes through its main-thread post. The interface has no
 * default methods, so each implementation supplies all of them.
 */
package com.syvolin.camera.sdk;

import com.welrelin.AVFrame;

/** What a camera connection reports: frames, device answers, progress and errors. */
public interface AntsCameraListener {
    void receiveVideoFrameData(AVFrame video);

    void receiveVideoInfoChanged(AVFrame video);

    void receiveAudioFrameData(AVFrame audio);

    /**
     * data is the parsed value when a command matched the answer, otherwise the raw bytes.
     */
    void receiveDeviceInfo(int type, Object data);

    void receiveConnectSuccess();

    void receiveErrorState(String step, int state, int error);

    void receivePasswordError(int state, int error);

    void receiveSendIOError(int type, int error);

    void receiveConnectingProgress(int progress);

    void receiveVideoFrameDataNew(AVFrame avFrame);

    void receiveP2pTypeInfo(String info, int type);

    void receiveStopSpeakingStatus(int pickStatus);

    void receiveSpeakEnableInfo(boolean speakEnable);
}
