package com.galnolor.esiotkit.player.video.listener;

/**
 * <p>
 * Class desc: 播放进度监听
 */
public interface OnPlayTimeChangeListener {
    /**
     * Receives the current playback position as a long.
     */
    void onPlayTimeChange(long playTime);
}
