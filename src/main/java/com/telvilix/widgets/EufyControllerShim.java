package com.telvilix.widgets;

import android.widget.ImageButton;
import android.widget.MediaController;

import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.core.entities.event.ESIotPlayerDelegate;
import com.galnolor.esiotkit.media.player.PlayErrorCode;
import com.galnolor.esiotkit.media.player.PlayerState;
import com.galnolor.esiotkit.player.video.view.ESIotVideoView;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is a shim layer that can adapt both the ESIotVideoView and VideoControllerView class
 * into the {@link MediaController.MediaPlayerControl} java interface.
 *
 * This shim supports wiring up the media controller to an ESIot video event.
 */
public class EufyControllerShim implements MediaController.MediaPlayerControl, ESIotPlayerDelegate {

	//We wire this up on construction, and assume it's permanent. It can pause/start/etc to manage
	// loading / unloading the streams of content.
	private final ESIotVideoView mEufyView;

	//A VideoControllerView instance that we pull / push data to to control video playback.
	private final VideoControllerView mControllerView;

	//The video event currently attached to the shim.
	private ESIotEvent mEufyEvent;

	//State flags so repeated start / pause / stop calls are ignored
	private final AtomicBoolean mPauseCalled = new AtomicBoolean();
	/**
	 * After any start, pause or stop, exactly one of these flags is true. A call whose flag is
	 * already set is ignored until a different call runs, or, for start, until playback
	 * completes or fails.
	 */
	private final AtomicBoolean mStartCalled = new AtomicBoolean();
	private final AtomicBoolean mStopCalled = new AtomicBoolean();

	public EufyControllerShim(ESIotVideoView videoView, VideoControllerView controllerView) {
		mEufyView = videoView;
		mControllerView = controllerView;
		mControllerView.setMediaPlayer(this);
		// Dragging the progress bar is off, which matches canSeekBackward and canSeekForward
		// returning false.
		mControllerView.getProgress().setEnabled(false);
		mControllerView.show(0);
	}

	//-----------------------------------
	//  MediaController.MediaPlayerControl
	//-----------------------------------
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public int getCurrentPosition() {
		if(mEufyEvent == null || mEufyView == null) return 0;
		// The view reports progress as a fraction, scaled here by the event duration and rounded
		// up. For example, 0.26 with a duration of 40 gives 10.4, which becomes 11.
		return (int)Math.ceil(mEufyView.getCurrentProgress() * mEufyEvent.getDuration());
	}

	@Override
	public int getDuration() {
		if(mEufyEvent == null) return 0;
		return (int)mEufyEvent.getDuration();
	}

	@Override
	public boolean isPlaying() {
		// Reads the player's real state rather than the start flag, so a stream that finished or
		// failed reports as not playing.
		return (mEufyEvent != null) && (mEufyView != null) && (mEufyView.getPlayerState() == PlayerState.PLAYING);
	}

	/**
	 * Stop the current video if there is one playing, and start rendering the selected new <var>event</var>.
	 *
	 * @param event the ESIotEvent to start rendering
	 */
	public void setEufyEvent(ESIotEvent event) {
		//Ignore the event, if it's equal, to the one we're currently rendering
		if(event != null && event.equals(mEufyEvent)) {
			// Setting the same event again keeps its playback running instead of restarting it.
			return;
		}

		//If we have an event active stop it
		if(mEufyEvent != null) {
			// The old stream is stopped before it is replaced. This also resets the flags, so
			// start() works for the new event.
			stop();
		}

		//Set the event, and start rendering new events
		mEufyEvent = event;
		if(mEufyEvent != null) {
			// Routes the new event's player callbacks to this shim. Playback is not started here;
			// start() must be called.
			mEufyEvent.setPlayDelegate(this);
		}
		mControllerView.setMediaPlayer(this);
		// Progress starts at 0 for every new event, including null.
		mControllerView.setProgress(0.0F);
	}

	@Override
	public void seekTo(int pos) {
		if(mEufyEvent == null) return;

		float percent = pos / mEufyEvent.getDuration();
		mEufyEvent.seekEventVideoStream(percent, mEufyView);
	}

	public ImageButton getNextButton(){
		return mControllerView.getNextButton();
	}

	public ImageButton getPrevButton(){
		return mControllerView.getPrevButton();
	}

	//-----------------------------------
	//  MediaController.MediaPlayerControl playback
	//-----------------------------------
	//NOTE :: Required to implement MediaController.MediaPlayerControl protocol
	@Override
	public void start() {
		// start() runs only when there is an event and a view, and it has not already been
		// started.
		if(mEufyEvent == null || mEufyView == null || mStartCalled.get()) return;
		mPauseCalled.set(false);
		mStartCalled.set(true);
		mStopCalled.set(false);

		mEufyEvent.startEventVideoStreamOn(mEufyView);
		mControllerView.updatePausePlay(true);
	}

	@Override
	public void pause() {
		if(mEufyEvent == null || mEufyView == null || mPauseCalled.get()) return;
		mPauseCalled.set(true);
		mStartCalled.set(false);
		mStopCalled.set(false);

		mEufyEvent.pauseEventVideoStream(mEufyView);
		mControllerView.updatePausePlay();
	}

	/**
	 * Stop the current video content playing.
	 *
	 * This method does nothing if the current video event has already been stopped,
	 * or is unset.
	 */
	public void stop() {

		if(mEufyEvent == null || mEufyView == null || mStopCalled.get()) return;
		mPauseCalled.set(false);
		mStartCalled.set(false);
		mStopCalled.set(true);

		mEufyEvent.stopEventVideoStream(mEufyView);
		mControllerView.updatePausePlay();
	}

	//-----------------------------------
	//  ESIotPlayerDelegate
	//-----------------------------------
	@Override
	public void onBuffering() {

	}

	@Override
	public void onCompleted() {
		mStartCalled.set(false);
		mControllerView.updatePausePlay();
	}

	@Override
	public void onError(final PlayErrorCode playErrorCode) {
		mStartCalled.set(false);
		StyledSnackbar.make(mControllerView, playErrorCode.toString(), Snackbar.LENGTH_LONG).show();
		mControllerView.updatePausePlay();
	}

	@Override
	public void onPaused() {
		mControllerView.updatePausePlay();
	}

	@Override
	public void onProgress(float percent) {
		mControllerView.setProgress(percent);
	}

	@Override
	public void onRate(int i) {

	}

	@Override
	public void onStopped() {
		mControllerView.updatePausePlay();
	}
}
