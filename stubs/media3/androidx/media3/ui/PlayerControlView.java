// Stand-in for androidx.media3 (not served by the registry): the controls under a player, a play/pause button.
package androidx.media3.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.media3.common.Player;

public class PlayerControlView extends FrameLayout {
	private final Button mPlayPause;
	private Player mPlayer;
	private boolean mShowNext = true, mShowPrevious = true;
	private int mShowTimeoutMs = 5000;

	private final Player.Listener mListener = new Player.Listener() {
		@Override
		public void onIsPlayingChanged(boolean isPlaying) {
			update();
		}

		@Override
		public void onPlaybackStateChanged(int playbackState) {
			update();
		}
	};

	public PlayerControlView(Context context) {
		this(context, null);
	}

	public PlayerControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPlayPause = new Button(context);
		addView(mPlayPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mPlayPause.setOnClickListener(v -> {
			if (mPlayer == null) return;
			if (mPlayer.isPlaying()) mPlayer.pause();
			else mPlayer.play();
		});
		update();
	}

	public void setPlayer(Player player) {
		if (mPlayer instanceof androidx.media3.exoplayer.ExoPlayer) ((androidx.media3.exoplayer.ExoPlayer) mPlayer).removeListener(mListener);
		mPlayer = player;
		if (player instanceof androidx.media3.exoplayer.ExoPlayer) ((androidx.media3.exoplayer.ExoPlayer) player).addListener(mListener);
		update();
	}

	public Player getPlayer() {
		return mPlayer;
	}

	/** How long the controls stay after a touch; 0 or less keeps them shown. */
	public void setShowTimeoutMs(int timeoutMs) {
		// Only stored: this stub never hides its button, while media3 hides the controls once the
		// timeout passes.
		mShowTimeoutMs = timeoutMs;
	}

	public void setShowNextButton(boolean show) {
		// Stored only; this stub draws no next or previous button.
		mShowNext = show;
	}

	public void setShowPreviousButton(boolean show) {
		mShowPrevious = show;
	}

	private void update() {
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mPlayPause.setText(playing ? "Pause" : "Play");
		mPlayPause.setEnabled(mPlayer != null);
	}
}
