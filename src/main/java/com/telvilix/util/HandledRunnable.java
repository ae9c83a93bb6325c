package com.telvilix.util;

import android.os.Handler;
import android.os.Looper;

/** A Runnable that runs on the main thread: now, after a delay, or once after a delay that a new call restarts. */
public abstract class HandledRunnable implements Runnable
{
	
	public void execute()
	{
		handler().post(this);
	}
	
	public void executeDelayed(long delayMillis)
	{
		handler().postDelayed(this, delayMillis);
	}
	
	/** Drops any pending run of this runnable, then runs it once after the delay. */
	public void executeSingular(long delayMillis)
	{
		handler().removeCallbacks(this);
		handler().postDelayed(this, delayMillis);
	}
	
	public void cancel()
	{
		handler().removeCallbacks(this);
	}
	
	private static Handler handler()
	{
		return new Handler(Looper.getMainLooper());
	}
}
