package com.telvilix.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The main-thread runnable behind the screens' timers: executeSingular restarts a pending wait (LoginActivity
 * re-enables sign-in 60 s after the last rate-limit reply), and cancel drops it.
 */
@RunWith(RobolectricTestRunner.class)
public class HandledRunnableTest
{
	private int mRuns;
	
	private final HandledRunnable mRunner = new HandledRunnable()
	{
		@Override
		public void run()
		{
			mRuns++;
		}
	};
	
	@Test
	public void executeSingularRunsOnceAfterTheLastCallsDelay()
	{
		mRunner.executeSingular(60000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		mRunner.executeSingular(60000L);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(0, mRuns);
		
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, mRuns);
	}
	
	@Test
	public void cancelDropsAPendingRun()
	{
		mRunner.executeDelayed(1000L);
		mRunner.cancel();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(0, mRuns);
	}
}
