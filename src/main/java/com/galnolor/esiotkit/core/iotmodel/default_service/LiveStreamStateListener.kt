package com.galnolor.esiotkit.core.iotmodel.default_service

/**
 * 播放状态监听
 */
interface LiveStreamStateListener {
    /**
     * 状态更新回调
     * @param state LiveStreamState 当前播放状态
     */
    fun onStateChanged(state: LiveStreamState)
}
