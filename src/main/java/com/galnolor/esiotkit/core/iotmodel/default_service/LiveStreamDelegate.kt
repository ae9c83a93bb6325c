package com.galnolor.esiotkit.core.iotmodel.default_service

/**
 * 视频缓冲监听
 */
interface LiveStreamDelegate {
    /**
     * 缓冲更新
     * @param rate Int 缓冲进度
     * @return Unit
     */
    fun onBuffering(rate: Int)

    /**
     * 正在播放
     */
    fun onPlaying()

    /**
     * 播放异常
     * @return Unit
     */
    fun onError()

    /**
     * 停止播放
     */
    fun onStop()
}
