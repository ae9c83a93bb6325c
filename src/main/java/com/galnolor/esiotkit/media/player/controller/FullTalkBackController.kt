/*
 * Starts talk-back audio capture for a device through a raw audio recorder, after checking that
 * record-audio permission is granted, and stops and frees it again on release. The recorder is
 * created on the first start from the device's parentSn and channel and reused by later starts
 * until release clears the field.
 */
package com.galnolor.esiotkit.media.player.controller

import com.galnolor.esiotkit.core.entities.device.ESIotDevice
import com.galnolor.esiotkit.media.player.interfaces.ITalkBackController
import com.galnolor.esiotkit.media.recorder.recorder.BDBRawAudioRecorder
import com.galnolor.esiotkit.media.util.PermissionUtil
import com.galnolor.esiotkit.support.log.mediaLogger

class FullTalkBackController : ITalkBackController{

    private var mFullRawAudioRecorder: BDBRawAudioRecorder? = null
    override fun start(device: ESIotDevice) {
        if (!PermissionUtil.checkRecordAudioPermission()) {
            mediaLogger.e("startTalkBack: no record audio permission")
            return
        }

        // A later start with a different device still reuses the recorder built for the first one
        // until release resets this field.
        if (mFullRawAudioRecorder == null) {
            mFullRawAudioRecorder = BDBRawAudioRecorder(device.parentSn, device.deviceChannel)
        }
        mFullRawAudioRecorder!!.start()
    }

    override fun release(device: ESIotDevice) {
        mFullRawAudioRecorder?.stop()
        mFullRawAudioRecorder?.release()
        mFullRawAudioRecorder = null
    }
}
