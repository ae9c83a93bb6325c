package com.galnolor.esiotkit.media.player.audio;

import com.galnolor.esiotkit.media.model.ZAudioData;

/**
 * Playback contract. Both status getters return int codes that each implementation defines.
 */
public interface IAudio {

    int getAudioStatus();

    int getPlayerStatus();

    void prepare();

    boolean play();

    boolean pause();

    boolean stop();

    void release();

    void setDataSource(ZAudioData path);

}
