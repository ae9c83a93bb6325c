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
	
	/** True when the run was queued. */
	public boolean executeDelayed(long delayMillis)
	{
		return mHandler.postDelayed(this, delayMillis);
	}
	
	/** Drops any pending run of this runnable, then runs it once after the delay. */
	public boolean executeSingular(long delayMillis)
	{
		mHandler.removeCallbacks(this);
		return mHandler.postDelayed(this, delayMillis);
	}
	
	public void cancel()
	{
		mHandler.removeCallbacks(this);
	}
}
