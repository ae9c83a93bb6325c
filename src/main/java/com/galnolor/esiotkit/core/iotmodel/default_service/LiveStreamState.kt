package com.galnolor.esiotkit.core.iotmodel.default_service

/**
 * 对外暴露的播放状态枚举（全平台通用）
 */
enum class LiveStreamState {
    /**
     * Common to all platforms; listeners receive these through onStateChanged.
     */
    IDLE,       // 未初始化
    PLAYING,    // 播放中
    PAUSED,     // 已暂停
    STOPPED,    // 已停止
    BUFFERING,  // 缓冲中
    ERROR,      // 错误
    UNKNOWN     // 未知
}
