/*
 * Defers push-token registration to WorkManager until a network connection is up. enqueueWork
 * schedules one unique job named after the class with REPLACE, so a newer request replaces a
 * pending one. doWork reads the stored token and, if there is one, sends it along with whether any
 * system is interactive.
 */
package com.telvilix.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.Features;
import com.telvilix.util.Persistence;

/** Registers the device's push token with the cloud once a network is up. */
public class FcmRegistrationWorker extends Worker
{
	private static final String TAG = FcmRegistrationWorker.class.getSimpleName();
	
	public static void enqueueWork()
	{
		// The job does not start until the device is connected.
		Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(FcmRegistrationWorker.class).setConstraints(constraints).build();
		// Calling this twice before the job runs still leaves only one job.
		WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
	}
	
	public FcmRegistrationWorker(@NonNull Context context, @NonNull WorkerParameters params)
	{
		super(context, params);
	}
	
	/** Without a push token (none was handed to the app yet) there is nothing to register. */
	@NonNull
	@Override
	public Result doWork()
	{
		String token = Persistence.getFcmToken();
		if (!TextUtils.isEmpty(token))
		{
			AlulaRequest.registerFcmToken(token, Features.getInstance().isAnySystemInteractive(), false, false);
		}
		// Reports success even when no token was sent, so WorkManager does not retry.
		return Result.success();
	}
}
