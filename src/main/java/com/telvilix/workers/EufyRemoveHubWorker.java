/*
 * Schedules and then carries out unbinding of a station hub through the ESIot SDK, but only once
 * the hub has no accessories left. enqueueWork passes the serial as input data and delays the run.
 * doWork checks app state and the hub, calls unbind, and blocks on a latch until one of the two
 * SDK callbacks fires. It then maps the outcome to a WorkManager result.
 */
package com.telvilix.workers;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.data.device.support.SnKtxKt;
import com.telvilix.App;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class EufyRemoveHubWorker extends Worker {
    public static String TAG = "EufyRemoveHubWorker";

    private final WorkerParameters mParams;

    public EufyRemoveHubWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.mParams = params;
    }

    /**
     * REPLACE cancels any pending request under TAG, so only the latest serial is acted on, and
     * each call restarts the 90 s delay. A run starts only while the network is connected and the
     * battery is not low. Retries back off linearly in 10 s steps.
     */
    public static void enqueueWork(String serial) {
        Data inputData = new Data.Builder()
                .putString("serial", serial)
                .build();

        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(EufyRemoveHubWorker.class)
                .setInitialDelay(90, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .setConstraints(constraints)
                .setInputData(inputData)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Demo mode or an uninitialized SDK returns failure rather than retry, so this request is
        // abandoned and not attempted again.
        if (App.sDemoMode) return Result.failure();
        if (!App.sIsEufyInitialized.get()) return Result.failure();

        String serial = mParams.getInputData().getString("serial");


        // A missing or empty serial, or one that isStation rejects, falls through to the failure
        // at the end.
        if (!TextUtils.isEmpty(serial) && SnKtxKt.isStation(serial)) {
            CountDownLatch latch = new CountDownLatch(1);
            // A one-element array lets the error callback record the outcome, since a lambda can
            // only capture effectively final locals.
            final boolean[] failed = {false};

            ESIotDevice hub = ESIotManager.INSTANCE.deviceManager().getDeviceBy(serial);

            // Do not delete if still has accessories
            if (hub == null || !hub.getSubDevices().isEmpty()) return Result.failure();

            // The success callback only releases the latch and leaves failed false. Both callbacks
            // return null as the SDK callback signature requires.
            hub.unbind(() -> {
                latch.countDown();
                return null;
            }, (result, map) -> {
                failed[0] = true;
                latch.countDown();
                return null;
            });

            boolean done = false;
            try {
                // Waits at most 10 s. Success is returned only if unbind succeeded; a failure,
                // timeout or interruption asks for a retry.
                done = latch.await(10, TimeUnit.SECONDS);
            } catch (Exception e) {
            }

            return done && !failed[0] ? Result.success() : Result.retry();
        }

        return Result.failure();
    }
}
