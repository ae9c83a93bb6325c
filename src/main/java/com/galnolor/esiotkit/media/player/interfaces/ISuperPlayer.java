/*
 * Contract for a player set up with an IMediaStrategy. It covers starting and pausing playback,
 * pausing and resuming audio on its own, stopping, saving the stream to a file path, and
 * registering listeners for prepare, info and video events. The nested interfaces define callbacks
 * for recording start, end, error and duration, and for video waiting, stream info, timeout and
 * playing.
 */
package com.galnolor.esiotkit.media.player.interfaces;

import com.galnolor.esiotkit.media.model.VideoInfo;
import com.galnolor.esiotkit.media.strategy.IMediaStrategy;

import tv.danmaku.eufy.media.player.IMediaPlayer;

public interface ISuperPlayer {
    void init(IMediaStrategy iMediaStrategy);

    void startSP();

    void pauseSP();

    void resumeAudio();

    void pauseAudio();

    void stopPlay();

    void startSaveStream(String filePath);

    void stopSaveStream();

    void setOnPreparedListenerSP(IMediaPlayer.OnPreparedListener onPreparedListenerSP);//准备成功

    void setOnVideoListenerSP(OnVideoListener videoListenerSP);

    void setOnInfoListenerSP(IMediaPlayer.OnInfoListener onInfoListenerSP);//信息回调

    interface OnRecorderListener {
        void onRecorderStart();

        void onRecorderEnd();

        void onRecorderError();

        void onRecorderDuration(int duration);
    }

    interface OnVideoListener {
        void onWait();

        void onWaitCancel();

        void onVideoInfo(VideoInfo.RecvDataBean dataBean, int talkOpenStatus);

        void onTimeout();

        void onPlaying();
    }

}
