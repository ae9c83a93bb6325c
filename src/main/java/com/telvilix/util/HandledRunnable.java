package com.telvilix.util;

import android.os.Handler;
import android.os.Looper;

/** A Runnable that runs on the main thread: now, after a delay, or once after a delay that a new call restarts. */
public abstract class HandledRunnable implements Runnable
{
	/** One handler for the runnable: a handler removes only the callbacks that it posted. */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	
	public void execute()
	{
		mHandler.post(this);
	}
	
	public void executeDelayed(long delayMillis)
	{
		mHandler.postDelayed(this, delayMillis);
	}
	
	/** Drops any pending run of this runnable, then runs it once after the delay. */
	public void executeSingular(long delayMillis)
	{
		mHandler.removeCallbacks(this);
		mHandler.postDelayed(this, delayMillis);
	}
	
	public void cancel()
	{
		mHandler.removeCallbacks(this);
	}
}
