/*
 * Keeps a recurring, self-rescheduling job alive while remote logging is enabled outside demo
 * mode. Each successful run that was not stopped schedules a fresh enqueue five minutes later on
 * the app's shared executor, forming a chain that ends once a run fails or the enqueue conditions
 * no longer hold.
 */
package com.telvilix.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.Persistence;

import java.util.concurrent.TimeUnit;

public class RemoteLoggerWorker extends Worker {

    public static final String TAG = RemoteLoggerWorker.class.getSimpleName();

    public static void enqueueWork() {
        // Rechecked on every re-enqueue, so turning logging off or entering demo mode breaks the
        // chain at the next cycle.
        if (Persistence.isRemoteLoggingEnabled() && !App.sDemoMode) {
            Constraints constraints = new Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(RemoteLoggerWorker.class)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                    .build();

            // KEEP leaves an existing pending or running request in place, so repeated calls never
            // stack duplicates.
            WorkManager.getInstance(App.getInstance())
                    .enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, workRequest);
        }
    }

    public RemoteLoggerWorker(@NonNull Context context,
                              @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // A token that cannot be refreshed ends the chain with failure and no reschedule.
        if (!SharedHttpClient.getInstance().getToken().isRefreshable()) {
            return Result.failure();
        }

        if (!isStopped()) {
            reschedulePull();
        }

        return Result.success();
    }

    private void reschedulePull() {
        App.sScheduledExecutor.schedule(() -> {
            enqueueWork();
        }, 5 * 60, TimeUnit.SECONDS);
    }
}
