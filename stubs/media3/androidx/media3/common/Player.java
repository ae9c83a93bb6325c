// Stand-in for androidx.media3 (not served by the registry): the player's states and listener.
package androidx.media3.common;

public interface Player {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	interface Listener {
		default void onPlaybackStateChanged(int playbackState) { }

		default void onVideoSizeChanged(VideoSize videoSize) { }

		default void onIsPlayingChanged(boolean isPlaying) { }
	}

	void play();

	void pause();

	boolean isPlaying();

	int getPlaybackState();
}
