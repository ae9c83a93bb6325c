/*
 * Checks the app's AsyncTask on a cached pool: callback order and threads, cancellation of a task
 * blocked on a latch, and that a second execute is ignored until reset. awaitEnd idles the main
 * looper until the list holds "post" or "canceled", the entries a task adds when it ends.
 */
package com.telvilix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The background task that the screens run their requests with (LoginTask, RecoveryTask...): the work runs off the
 * main thread, progress and the result come back on it, and a canceled task ends in onCanceled instead.
 */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest
{
	private final ThreadPoolExecutor mExecutor = AsyncTask.newCachedThreadPool();
	
	/** Idles the main looper until the flag list holds an entry that ends the task. */
	private static void awaitEnd(List<String> calls) throws InterruptedException
	{
		// Runs at most 500 rounds of idling with a 10 ms sleep each, about 5 s. It returns
		// silently at the limit, and the next assertion then reports the failure.
		for (int i = 0; i < 500 && !calls.contains("post") && !calls.contains("canceled"); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
	
	@Test
	public void workRunsInTheBackgroundAndTheResultAndProgressArriveOnTheMainThread() throws Exception
	{
		List<String> calls = new ArrayList<>();
		Thread main = Thread.currentThread();
		Thread[] worker = new Thread[1];
		
		new AsyncTask<String, Integer, String>(mExecutor)
		{
			@Override
			protected void onPreExecute()
			{
				calls.add("pre");
			}
			
			@Override
			protected String doInBackground(String... params)
			{
				worker[0] = Thread.currentThread();
				publishProgress(2);
				return params[0] + "!";
			}
			
			@Override
			protected void onProgressUpdate(Integer... values)
			{
				assertEquals(main, Thread.currentThread());
				calls.add("progress " + values[0]);
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				assertEquals(main, Thread.currentThread());
				calls.add("post " + result);
				// The bare "post" is the entry awaitEnd waits for. "post done!" is the result:
				// "done" from execute plus the "!" added in doInBackground.
				calls.add("post");
			}
		}.execute(true, "done");
		
		awaitEnd(calls);
		
		// worker[0] is written on the worker thread and read here after awaitEnd. Since it differs
		// from main, doInBackground ran off the main thread.
		assertNotSame(main, worker[0]);
		assertEquals(List.of("pre", "progress 2", "post done!", "post"), calls);
	}
	
	@Test
	public void aCanceledTaskEndsInOnCanceledWithItsResultAndNotInOnPostExecute() throws Exception
	{
		List<String> calls = new ArrayList<>();
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mExecutor)
		{
			@Override
			protected Boolean doInBackground(Void... params)
			{
				started.countDown();
				try
				{
					// Blocks until the test releases it, or for at most 5 s, so the task is still
					// running when cancel is called.
					release.await(5, TimeUnit.SECONDS);
				}
				catch (InterruptedException e)
				{
					calls.add("interrupted");
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result)
			{
				calls.add("post");
			}
			
			@Override
			protected void onCanceled(Boolean result)
			{
				calls.add("canceled " + result);
				super.onCanceled(result);
			}
			
			@Override
			protected void onCanceled()
			{
				calls.add("canceled");
			}
		};
		task.execute(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(started.await(5, TimeUnit.SECONDS));
		
		// The expected list has no "interrupted", so cancel(false) must leave the blocked worker
		// running until release lets it return true.
		task.cancel(false);
		assertTrue(task.isCanceled());
		release.countDown();
		awaitEnd(calls);
		
		// "canceled true" comes from onCanceled(result) with doInBackground's true. The "canceled"
		// after it requires super.onCanceled(result) to go on to call onCanceled().
		assertEquals(List.of("canceled true", "canceled"), calls);
		assertFalse(calls.contains("post"));
	}
	
	@Test
	public void aStartedTaskDoesNotRunAgainUntilItIsReset() throws Exception
	{
		List<String> calls = new ArrayList<>();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(mExecutor)
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				calls.add("work");
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				calls.add("post");
			}
		};
		task.execute(true);
		// The second execute on a task that has already started must do nothing, so "work" appears
		// only once.
		task.execute(true);
		awaitEnd(calls);
		assertEquals(List.of("work", "post"), calls);
		
		// After reset the same instance runs again, and the cleared list shows one more "work" and
		// "post".
		task.reset();
		calls.clear();
		task.execute(true);
		awaitEnd(calls);
		assertEquals(List.of("work", "post"), calls);
	}
}
