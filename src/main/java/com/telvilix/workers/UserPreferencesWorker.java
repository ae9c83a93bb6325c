/*
 * Pulls the signed-in account's preferences and announces each successful pull with a local
 * ACTION_PREFERENCES_UPDATED broadcast. A run needs a connected network, a battery that is not
 * low, the app in the foreground, demo mode off and a refreshable token. After each success it
 * re-enqueues itself, so pulls repeat about every two minutes while these hold.
 */
package com.telvilix.workers;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Token;

import java.util.concurrent.TimeUnit;

public class UserPreferencesWorker extends Worker {

    public static final String TAG = UserPreferencesWorker.class.getSimpleName();

    /**
     * REPLACE makes the latest call win and discards any earlier pending request.
     */
    private static void enqueueWork(int delay) {
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(UserPreferencesWorker.class)
                        .setInitialDelay(delay, TimeUnit.SECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                        .setConstraints(constraints)
                        .build();

        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }

    public static void enqueueWork() {
        enqueueWork(5);
    }

    public UserPreferencesWorker(@NonNull Context context,
                                 @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // These checks return failure, not retry, so the chain stops until enqueueWork is called
        // again.
        if (!App.sIsInForeground.get()) {
            return Result.failure();
        }

        Token token = SharedHttpClient.getInstance().getToken();

        if (App.sDemoMode || !token.isRefreshable()) {
            return Result.failure();
        }

        String userId = AccountUser.getSelf().getApiUserId();

        // A false result returns retry, which WorkManager reruns with linear backoff of 10 seconds
        // times the attempt count: 10, 20, 30 seconds.
        if (AlulaResponse.handleAccountPreferences(AlulaRequest.getAccountPreferences(userId))) {
            Intent intent = new Intent("ACTION_PREFERENCES_UPDATED");
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

            if (!isStopped()) {
                reschedulePull();
            }

            return Result.success();
        } else {
            return Result.retry();
        }
    }

    /**
     * Enqueuing with REPLACE cancels a run still in progress, so the call waits five seconds for
     * this run to finish; with the 120-second initial delay, the next pull starts about 125
     * seconds after this one succeeds.
     */
    private void reschedulePull() {
        App.sScheduledExecutor.schedule(() -> {
            enqueueWork(120);
        }, 5, TimeUnit.SECONDS);
    }
}
