package com.galnolor.esiotkit.media.recorder.recorder;

import android.media.MediaRecorder;

import com.galnolor.esiotkit.media.recorder.RawAudioRecorder;
import com.weldelia.security.p2p.jni.JNIBaseMedia;

/**
 * The recorder of full-duplex talk: the hub channel's decode audio type, recorded from the voice
 * communication source so the device's echo canceller removes the speaker's sound.
 */
public class BDBRawAudioRecorder extends RawAudioRecorder {
    public BDBRawAudioRecorder(String hubSn, int channel) {
        super(hubSn, channel, JNIBaseMedia.getDecodeAudioType(), MediaRecorder.AudioSource.VOICE_COMMUNICATION);
    }
}
