/*
 * Two separate ranges of status codes: 0–3 track the player's lifecycle for getPlayerStatus, and
 * 4–7 track the playback state for getAudioStatus, so the two ranges never overlap.
 */
package com.galnolor.esiotkit.media.player.audio;

public class AudioStatus {

  // 播放器状态
  public static final int PLAYER_NOT_READY_STATUS = 0;
  public static final int PLAYER_ERROR_STATUS = 1;
  public static final int PLAYER_PREPARED_STATUS = 2;
  public static final int PLAYER_RELEASED_STATUS = 3;
  //播放状态
  public static final int AUDIO_PLAYING_STATUS = 4;
  public static final int AUDIO_PAUSE_STATUS = 5;
  public static final int AUDIO_STOP_STATUS = 6;
  public static final int AUDIO_NOT_STATUS = 7;
}
