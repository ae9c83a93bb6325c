/*
 * Exercises VideoControllerView against a fake MediaPlayerControl. The pause button toggles the
 * fake's playing flag and sets its content description, setProgress moves the seek bar and the
 * time labels, and the prev/next buttons pass clicks to their listeners. The fake reports a fixed
 * 90-second duration, so the labels can be checked exactly.
 */
package com.telvilix.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;

import com.telvilix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The clip controller of the Eufy clip player: play/pause drives the player, progress shows elapsed and total time. */
@RunWith(RobolectricTestRunner.class)
public class VideoControllerViewTest {
	/**
	 * Reports a 90 000 ms clip at position 0 and only tracks whether it is playing; seekTo does
	 * nothing.
	 */
	private static final class FakePlayer implements MediaController.MediaPlayerControl {
		boolean playing;
		public void start() { playing = true; }
		public void pause() { playing = false; }
		public int getDuration() { return 90_000; }
		public int getCurrentPosition() { return 0; }
		public void seekTo(int pos) { }
		public boolean isPlaying() { return playing; }
		public int getBufferPercentage() { return 0; }
		public boolean canPause() { return true; }
		public boolean canSeekBackward() { return false; }
		public boolean canSeekForward() { return false; }
		public int getAudioSessionId() { return 0; }
	}

	@Test
	public void playPauseAndProgress() {
		VideoControllerView controller = new VideoControllerView(RuntimeEnvironment.getApplication());
		FakePlayer player = new FakePlayer();
		controller.setMediaPlayer(player);

		View pause = controller.findViewById(R.id.pause);
		pause.performClick();
		assertTrue(player.playing);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pause), pause.getContentDescription());
		pause.performClick();
		assertEquals(false, player.playing);

		// Half of the bar's range gives a progress of 500, so the range is 1000 here. Half of 90 s
		// shows as 00:45 against a total of 01:30.
		controller.setProgress(0.5f);
		assertEquals(500, controller.getProgress().getProgress());
		// Children at index 3 and 5 are taken to be the elapsed and total labels, so this test
		// depends on the controller's child order.
		TextView elapsed = (TextView) controller.getChildAt(3);
		TextView total = (TextView) controller.getChildAt(5);
		assertEquals("00:45", elapsed.getText().toString());
		assertEquals("01:30", total.getText().toString());

		assertEquals(View.GONE, controller.getNextButton().getVisibility());
		int[] clicks = new int[1];
		// The two listeners add 1 and 10 to a shared counter, so a total of 11 shows that each
		// button fired exactly once. The next button was GONE before any listeners were set.
		controller.setPrevNextListeners(v -> clicks[0]++, v -> clicks[0] += 10);
		controller.getNextButton().performClick();
		controller.getPrevButton().performClick();
		assertEquals(11, clicks[0]);
	}
}
