package tv.danmaku.ijk.media.player;

/** Stand-in for ijkplayer's player interface (the native player library is not here). */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
