/*
 * Schedules and runs a periodic account refresh through WorkManager under one unique name, so only
 * one such schedule exists at a time. The static enqueueWork builds a six-hour request that needs
 * a connected network and a battery that is not low. Each run of doWork checks that the app is out
 * of demo mode and holds a refreshable token. When both hold, it flags every device row online and
 * then refreshes features, prepaid services and dealer branding.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl;
import com.telvilix.App;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Features;
import com.telvilix.util.Token;

import java.util.concurrent.TimeUnit;

public class AccountSyncWorker extends Worker {
    public static String TAG = "AccountSyncWorker";

    public static void enqueueWork() {
        enqueueWork(false);
    }

    /**
     * With runNow true, the first run comes after about 10 seconds and REPLACE swaps out any
     * existing schedule. With false, the first run waits a full period and KEEP leaves an existing
     * schedule untouched, so repeated calls do not push the next run further away.
     */
    public static void enqueueWork(boolean runNow) {
        // Network constraints
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        PeriodicWorkRequest.Builder builder;

        builder = new PeriodicWorkRequest.Builder(AccountSyncWorker.class, 6, TimeUnit.HOURS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                .setConstraints(constraints);

        if(runNow)
            builder = builder.setInitialDelay(10, TimeUnit.SECONDS);
        else
            builder = builder.setInitialDelay(6, TimeUnit.HOURS);

        PeriodicWorkRequest work = builder.build();

        if(runNow)
            WorkManager.getInstance(App.getInstance()).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, work);
        else
            WorkManager.getInstance(App.getInstance()).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, work);
    }

    public AccountSyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Token token = SharedHttpClient.getInstance().getToken();

        // Only sync when not in demo mode and logged in
        if(!App.sDemoMode && token.isRefreshable()) {
            ContentResolver mResolver = App.getInstance().getContentResolver();

            // mark all devices as online
            ContentValues values = new ContentValues(1);
            values.put("online", true);
            // The null selection and arguments update every row in the devices table.
            mResolver.update(DevicesTable.CONTENT_URI, values, null, null);

            // update the features, prepaid services and dealer branding
            Features.getInstance().update();
            PrepaidServicesRepositoryImpl.getShared().loadPrepaidServices4j(null);
            // Branding is fetched for the dealer id of the signed-in account user and passed
            // straight to the response handler.
            AlulaResponse.handleBranding(AlulaRequest.getDealerBranding(AccountUser.getSelf().getDealerId()));

            return Result.success();
        } else {
            // For a periodic request, failure ends only this run, and WorkManager still schedules
            // the next period.
            return Result.failure();
        }
    }
}
