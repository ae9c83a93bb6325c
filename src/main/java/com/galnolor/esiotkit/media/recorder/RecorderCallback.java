/*
 * Receives each recorded block; actualRead is its valid length.
 */
package com.galnolor.esiotkit.media.recorder;

/**
 * 录音过程中的音频数据回调
 *
 */
public interface RecorderCallback {
    void audioCallback(byte[] pdata,int actualRead);
}
