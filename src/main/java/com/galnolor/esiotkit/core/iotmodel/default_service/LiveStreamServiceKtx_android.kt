/*
 * Android helpers that pass playback, mute, capture, recording and size requests straight through
 * to an ESIotVideoView. Only doPlayInternal is a LiveStreamService extension, and it hands the
 * service's device to the view.
 */
package com.galnolor.esiotkit.core.iotmodel.default_service

import android.graphics.Bitmap
import com.galnolor.esiotkit.core.constants.ESResult
import com.galnolor.esiotkit.player.video.view.ESIotVideoView

/**
 * 视频播放实际执行
 */
fun LiveStreamService.doPlayInternal(view: ESIotVideoView) {
    view.play(device)
}

fun doStopInternal(view: ESIotVideoView) {
    view.release()
}

fun doMuteInternal(view: ESIotVideoView,mute:Boolean) {
    view.mute(mute)
}

fun doCaptureInternal(view: ESIotVideoView): Bitmap? {
   return view.capture()
}

fun doRecordInternal(view: ESIotVideoView,path:String) {
    view.record(path)
}

fun doStopRecordInternal(view: ESIotVideoView){
    view.stopRecord()
}

/**
 * Returns whatever size the view reports, and a null passes through unchanged.
 */
fun getWidth(view: ESIotVideoView):Int? {
   return view.getRealWidth()
}

fun getHeight(view: ESIotVideoView):Int? {
    return view.getRealHeight()
}

fun doStopRecordInternalBlock(
    view: ESIotVideoView,
    onSuccess: () -> Unit,
    onFailure: (ESResult, Map<String, Any?>) -> Unit
) {
}
