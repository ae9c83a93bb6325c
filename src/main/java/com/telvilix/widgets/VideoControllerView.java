/*
 * Builds a horizontal control row in code: previous, play/pause and next buttons, elapsed time, a
 * seek bar taking the spare width, and the duration. A player is attached with setMediaPlayer; the
 * pause button toggles it and refreshes its icon, and a user drag on the seek bar seeks the
 * player. The seek bar counts thousandths of the duration, in the listener and in setProgress
 * alike. Nothing here polls the player; callers push the position through setProgress. show and
 * hide switch visibility, with one posted runnable for timed hiding.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvilix.R;

import java.util.Locale;

/**
 * A media controller that stays in its layout: previous, play/pause and next buttons, the elapsed
 * time, a progress bar and the duration, driven by a {@link MediaController.MediaPlayerControl}.
 */
public class VideoControllerView extends LinearLayout {

	private MediaController.MediaPlayerControl mPlayer;
	private final ImageButton mPrevButton;
	private final ImageButton mPauseButton;
	private final ImageButton mNextButton;
	private final TextView mCurrentTime;
	private final TextView mEndTime;
	private final SeekBar mProgress;
	/**
	 * One instance, so removeCallbacks in show and hide can cancel a timed hide that is still
	 * pending.
	 */
	private final Runnable mHide = () -> setVisibility(View.GONE);

	public VideoControllerView(Context context) {
		this(context, null);
	}

	public VideoControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		mPrevButton = addButton(R.id.prev, android.R.drawable.ic_media_previous);
		mPauseButton = addButton(R.id.pause, android.R.drawable.ic_media_play);
		mNextButton = addButton(R.id.next, android.R.drawable.ic_media_next);
		mCurrentTime = new TextView(context);
		addView(mCurrentTime);
		mProgress = new SeekBar(context);
		mProgress.setMax(1000);
		// Width 0 with weight 1 lets the seek bar fill what the buttons and time texts leave.
		addView(mProgress, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mEndTime = new TextView(context);
		addView(mEndTime);

		// Without listeners the previous and next buttons stay hidden.
		mPrevButton.setVisibility(View.GONE);
		mNextButton.setVisibility(View.GONE);

		mPauseButton.setOnClickListener(v -> {
			// With no player attached a tap does nothing, not even an icon change.
			if (mPlayer == null) return;
			if (mPlayer.isPlaying()) mPlayer.pause();
			else mPlayer.start();
			updatePausePlay();
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// SeekBar.setProgress from code also reaches this listener, with fromUser false,
				// so only drags by the user seek the player.
				if (!fromUser || mPlayer == null) return;
				// With a duration of 90,000 ms and progress 250 this gives 22,500 ms; the long
				// product keeps durations above 2,147,483 ms from overflowing int.
				int position = (int) ((long) mPlayer.getDuration() * progress / 1000L);
				mPlayer.seekTo(position);
				mCurrentTime.setText(stringForTime(position));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) { }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) { }
		});
		// With no player yet, both time texts read 00:00.
		setProgress(0f);
	}

	private ImageButton addButton(int id, int icon) {
		ImageButton button = new ImageButton(getContext());
		button.setId(id);
		button.setImageResource(icon);
		addView(button);
		return button;
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/** Shows the controller; with a timeout above 0 it hides again after that many milliseconds. */
	public void show(int timeout) {
		// Removing first means a second show restarts the timeout rather than leaving an earlier
		// hide queued.
		removeCallbacks(mHide);
		setVisibility(View.VISIBLE);
		updatePausePlay();
		if (timeout > 0) postDelayed(mHide, timeout);
	}

	public void hide() {
		removeCallbacks(mHide);
		setVisibility(View.GONE);
	}

	public void updatePausePlay() {
		updatePausePlay(mPlayer != null && mPlayer.isPlaying());
	}

	/** Shows the pause icon while playing and the play icon otherwise. */
	public void updatePausePlay(boolean playing) {
		mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		// The description names the action a tap will take, matching the icon.
		mPauseButton.setContentDescription(getContext().getString(playing ? R.string.pause : R.string.play));
	}

	/** Sets the progress as a fraction of the duration, from 0 to 1. */
	public void setProgress(float percent) {
		// 1.4 clamps to 1 and -0.2 to 0; 0.375 sets progress 375, and with a duration of 80,000 ms
		// the elapsed text reads 00:30.
		float clamped = Math.max(0f, Math.min(1f, percent));
		mProgress.setProgress(Math.round(clamped * 1000));
		int duration = mPlayer == null ? 0 : mPlayer.getDuration();
		mEndTime.setText(stringForTime(duration));
		mCurrentTime.setText(stringForTime((int) (duration * clamped)));
	}

	public SeekBar getProgress() {
		return mProgress;
	}

	public ImageButton getNextButton() {
		return mNextButton;
	}

	public ImageButton getPrevButton() {
		return mPrevButton;
	}

	/** Wires the next and previous buttons and shows them. */
	public void setPrevNextListeners(View.OnClickListener next, View.OnClickListener prev) {
		mNextButton.setOnClickListener(next);
		mPrevButton.setOnClickListener(prev);
		// A null listener hides its button again.
		mNextButton.setVisibility(next == null ? View.GONE : View.VISIBLE);
		mPrevButton.setVisibility(prev == null ? View.GONE : View.VISIBLE);
	}

	/** Times come in milliseconds, as MediaPlayerControl reports them. */
	static String stringForTime(int millis) {
		// 3,725,000 ms gives 3725 s, 62 min and 1 h, shown as 1:02:05; 65,000 ms gives 01:05.
		int seconds = millis / 1000;
		int minutes = seconds / 60;
		int hours = minutes / 60;
		if (hours > 0) return String.format(Locale.US, "%d:%02d:%02d", hours, minutes % 60, seconds % 60);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
	}
}
