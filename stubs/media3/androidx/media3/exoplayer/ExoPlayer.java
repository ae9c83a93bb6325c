// Stand-in for androidx.media3 (not served by the registry): the player. It hands the work to the platform's
// android.media.MediaPlayer, which plays files, HTTP(S), HLS and RTSP, and reports its states as media3 does.
package androidx.media3.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.source.BaseMediaSource;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayer implements Player {
	private final Context mContext;
	private final CopyOnWriteArrayList<Player.Listener> mListeners = new CopyOnWriteArrayList<>();
	private MediaPlayer mMediaPlayer;
	private MediaItem mItem;
	private Map<String, String> mHeaders = Collections.emptyMap();
	private Surface mSurface;
	private PlaybackParameters mParameters = new PlaybackParameters(1);
	private boolean mPlayWhenReady;
	private int mState = STATE_IDLE;

	private ExoPlayer(Context context) {
		mContext = context.getApplicationContext();
	}

	public static final class Builder {
		private final Context mContext;

		public Builder(Context context) {
			mContext = context;
		}

		public ExoPlayer build() {
			return new ExoPlayer(mContext);
		}
	}

	public void addListener(Player.Listener listener) {
		mListeners.add(listener);
	}

	public void removeListener(Player.Listener listener) {
		mListeners.remove(listener);
	}

	public void setMediaItem(MediaItem item) {
		mItem = item;
		mHeaders = Collections.emptyMap();
	}

	public void setMediaSource(BaseMediaSource source) {
		mItem = source.mediaItem;
		mHeaders = source.headers;
	}

	public void setVideoSurface(Surface surface) {
		mSurface = surface;
		if (mMediaPlayer != null) mMediaPlayer.setSurface(surface);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		// Only stores the flag here; media3 would also start or pause a prepared player at once.
		mPlayWhenReady = playWhenReady;
	}

	public boolean getPlayWhenReady() {
		return mPlayWhenReady;
	}

	public void setPlaybackParameters(PlaybackParameters parameters) {
		mParameters = parameters;
		if (mMediaPlayer != null && mState == STATE_READY) applySpeed();
	}

	public PlaybackParameters getPlaybackParameters() {
		return mParameters;
	}

	private void applySpeed() {
		try {
			boolean playing = mMediaPlayer.isPlaying();
			mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mParameters.speed));
			if (!playing) mMediaPlayer.pause();
		}
		catch (RuntimeException ignored) { }
	}

	private void setState(int state) {
		if (mState == state) return;
		mState = state;
		for (Player.Listener l : mListeners) l.onPlaybackStateChanged(state);
	}

	public void prepare() {
		// Every call starts over with a new MediaPlayer, while media3 ignores prepare unless the
		// player is idle.
		releasePlayer();
		if (mItem == null || mItem.uri == null) return;
		MediaPlayer player = new MediaPlayer();
		mMediaPlayer = player;
		player.setOnPreparedListener(mp -> {
			setState(STATE_READY);
			applySpeed();
			if (mPlayWhenReady) play();
		});
		player.setOnVideoSizeChangedListener((mp, width, height) -> {
			for (Player.Listener l : mListeners) l.onVideoSizeChanged(new VideoSize(width, height));
		});
		player.setOnCompletionListener(mp -> {
			for (Player.Listener l : mListeners) l.onIsPlayingChanged(false);
			setState(STATE_ENDED);
		});
		player.setOnErrorListener((mp, what, extra) -> {
			// Listeners get no onPlayerError here, unlike media3, which reports the error along
			// with the idle state.
			setState(STATE_IDLE);
			return true;
		});
		try {
			if (mSurface != null) player.setSurface(mSurface);
			player.setDataSource(mContext, mItem.uri, mHeaders);
			setState(STATE_BUFFERING);
			player.prepareAsync();
		}
		catch (Exception e) {
			setState(STATE_IDLE);
		}
	}

	@Override
	public void play() {
		mPlayWhenReady = true;
		if (mMediaPlayer != null && mState == STATE_READY) {
			mMediaPlayer.start();
			for (Player.Listener l : mListeners) l.onIsPlayingChanged(true);
		}
	}

	@Override
	public void pause() {
		mPlayWhenReady = false;
		if (mMediaPlayer != null && mState == STATE_READY && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			for (Player.Listener l : mListeners) l.onIsPlayingChanged(false);
		}
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null && mState == STATE_READY && mMediaPlayer.isPlaying();
	}

	@Override
	public int getPlaybackState() {
		return mState;
	}

	public long getCurrentPosition() {
		return mMediaPlayer != null && mState >= STATE_READY ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		// Gives 0 while the player is not ready, where media3 returns C.TIME_UNSET for an unknown
		// duration.
		return mMediaPlayer != null && mState >= STATE_READY ? mMediaPlayer.getDuration() : 0;
	}

	public void seekTo(long positionMs) {
		// Seeks made before the ready state are dropped here; media3 keeps the position and starts
		// from it.
		if (mMediaPlayer != null && mState >= STATE_READY) mMediaPlayer.seekTo((int) positionMs);
	}

	private void releasePlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void stop() {
		releasePlayer();
		setState(STATE_IDLE);
	}

	public void release() {
		releasePlayer();
		mListeners.clear();
		mState = STATE_IDLE;
	}
}
