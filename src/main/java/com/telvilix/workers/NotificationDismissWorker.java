/*
 * Removes one notification 60 minutes after enqueueWork is called for it. The tag and id travel as
 * input data and also form the unique work name, so each tag-and-id pair has at most one pending
 * job. doWork cancels that notification through NotificationManager.
 */
package com.telvilix.workers;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;

import java.util.concurrent.TimeUnit;

/** Removes a posted notification (by its tag and id) once it has been shown for a while. */
public class NotificationDismissWorker extends Worker
{
	private static final String TAG = NotificationDismissWorker.class.getSimpleName();
	private static final String KEY_TAG = "tag";
	private static final String KEY_ID = "id";
	/**
	 * Passed to setInitialDelay in minutes.
	 */
	private static final long DISMISS_AFTER_MINUTES = 60;
	
	/** A later post of the same notification restarts its wait. */
	public static void enqueueWork(String tag, int id)
	{
		Data data = new Data.Builder().putString(KEY_TAG, tag).putInt(KEY_ID, id).build();
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationDismissWorker.class)
				.setInitialDelay(DISMISS_AFTER_MINUTES, TimeUnit.MINUTES).setInputData(data).build();
		// The name looks like "NotificationDismissWorker:alarm:7"; a null tag gives
		// "NotificationDismissWorker:null:7".
		WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG + ":" + tag + ":" + id, ExistingWorkPolicy.REPLACE, request);
	}
	
	public NotificationDismissWorker(@NonNull Context context, @NonNull WorkerParameters params)
	{
		super(context, params);
	}
	
	@NonNull
	@Override
	public Result doWork()
	{
		NotificationManager manager = getApplicationContext().getSystemService(NotificationManager.class);
		// A missing id falls back to 0; a null tag cancels the untagged notification with that id.
		if (manager != null) manager.cancel(getInputData().getString(KEY_TAG), getInputData().getInt(KEY_ID, 0));
		return Result.success();
	}
}
