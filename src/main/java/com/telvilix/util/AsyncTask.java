package com.telvilix.util;

import android.os.Handler;
import android.os.Looper;

import com.telvilix.App;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task with main-thread callbacks: onPreExecute, doInBackground on an executor, onProgressUpdate for each
 * publishProgress, then onPostExecute, or onCanceled(result) (which calls onCanceled()) once cancel was called.
 * A task runs once; reset() lets it run again. Handed to an executor as a Runnable, it runs without parameters.
 */
public abstract class AsyncTask<Params, Progress, Result> implements Runnable
{
	private static final ThreadPoolExecutor sSerialExecutor = newSingleThreadExecutor();
	
	private final Executor mExecutor;
	private final AtomicBoolean mStarted = new AtomicBoolean();
	private final AtomicBoolean mCanceled = new AtomicBoolean();
	private final AtomicBoolean mRan = new AtomicBoolean();
	private volatile Future<?> mFuture;
	private volatile Params[] mParams;
	private volatile boolean mPreExecuted;
	
	public AsyncTask()
	{
		this(null);
	}
	
	public AsyncTask(Executor executor)
	{
		mExecutor = executor;
	}
	
	public static ThreadPoolExecutor newCachedThreadPool()
	{
		return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<>());
	}
	
	public static ThreadPoolExecutor newSingleThreadExecutor()
	{
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
		executor.allowCoreThreadTimeOut(true);
		return executor;
	}
	
	/** Runs the task on its own executor (App.sMainExecutor when it has none), or on one shared serial thread. */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(boolean parallel, Params... params)
	{
		return execute(mExecutor, parallel, params);
	}
	
	/** Runs the task on the given executor, or on one shared serial thread; a started task does not start again. */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(Executor executor, boolean parallel, final Params... params)
	{
		if (!mStarted.compareAndSet(false, true)) return this;
		
		mCanceled.set(false);
		mParams = params;
		runOnMain(() -> {
			onPreExecute();
			mPreExecuted = true;
			if (mCanceled.get())
			{
				finish(null);
				return;
			}
			Executor target = !parallel ? sSerialExecutor : executor != null ? executor : App.sMainExecutor;
			if (target instanceof ThreadPoolExecutor) mFuture = ((ThreadPoolExecutor) target).submit(this);
			else target.execute(this);
		});
		return this;
	}
	
	/** Runs doInBackground on the calling thread, then hands the result to the main thread. */
	@Override
	public final void run()
	{
		if (!mRan.compareAndSet(false, true)) return;
		mStarted.set(true);
		if (!mPreExecuted) runOnMain(this::onPreExecute);
		Result result = null;
		try
		{
			if (!mCanceled.get()) result = doInBackground(mParams);
		}
		finally
		{
			final Result r = result;
			handler().post(() -> finish(r));
		}
	}
	
	private void finish(Result result)
	{
		if (mCanceled.get()) onCanceled(result);
		else onPostExecute(result);
	}
	
	public final boolean cancel(boolean mayInterruptIfRunning)
	{
		mCanceled.set(true);
		Future<?> future = mFuture;
		if (future != null && future.cancel(mayInterruptIfRunning) && mRan.compareAndSet(false, true)) handler().post(() -> finish(null));
		return mStarted.get();
	}
	
	public final boolean isCanceled()
	{
		return mCanceled.get();
	}
	
	/** Lets a finished or canceled task be executed again. */
	public final void reset()
	{
		mFuture = null;
		mPreExecuted = false;
		mRan.set(false);
		mCanceled.set(false);
		mStarted.set(false);
	}
	
	@SafeVarargs
	protected final void publishProgress(final Progress... values)
	{
		if (!mCanceled.get()) runOnMain(() -> onProgressUpdate(values));
	}
	
	private static void runOnMain(Runnable r)
	{
		if (Looper.myLooper() == Looper.getMainLooper()) r.run();
		else handler().post(r);
	}
	
	protected void onPreExecute()
	{
	}
	
	@SuppressWarnings("unchecked")
	protected abstract Result doInBackground(Params... params);
	
	@SuppressWarnings("unchecked")
	protected void onProgressUpdate(Progress... values)
	{
	}
	
	protected void onPostExecute(Result result)
	{
	}
	
	protected void onCanceled(Result result)
	{
		onCanceled();
	}
	
	protected void onCanceled()
	{
	}
	
	private static Handler handler()
	{
		return new Handler(Looper.getMainLooper());
	}
}
