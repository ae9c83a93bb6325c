/*
 * Starts talk-back audio capture for a device through a raw audio recorder, after checking that
 * record-audio permission is granted, and stops and frees it on release. The recorder is created
 * on the first start from the device's parentSn, channel and the audio type the native layer
 * reports, then reused until release.
 */
package com.galnolor.esiotkit.media.player.controller

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.media.player.interfaces.ITalkBackController
import com.galnolor.esiotkit.media.recorder.RawAudioRecorder
import com.galnolor.esiotkit.media.util.PermissionUtil
import com.galnolor.esiotkit.support.log.mediaLogger
import com.weldelia.security.p2p.jni.JNIBaseMedia

class HalfTalkBackController : ITalkBackController{

    private var mHalfRawAudioRecorder: RawAudioRecorder? = null
    override fun start(device: ESIotDevice) {
        if (!PermissionUtil.checkRecordAudioPermission()) {
            mediaLogger.e("startTalkBack: no record audio permission")
            return
        }

        // The audio type is read from JNIBaseMedia only when the recorder is created, so later
        // starts keep that type until release clears the recorder and a new one is built.
        if (mHalfRawAudioRecorder == null) {
            mHalfRawAudioRecorder = RawAudioRecorder(
                device.parentSn,
                device.deviceChannel,
                JNIBaseMedia.getDecodeAudioType()
            )
        }
        mHalfRawAudioRecorder!!.start()
    }

    override fun release(device: ESIotDevice) {
        mHalfRawAudioRecorder?.stop()
        mHalfRawAudioRecorder?.release()
        mHalfRawAudioRecorder = null
    }
}
