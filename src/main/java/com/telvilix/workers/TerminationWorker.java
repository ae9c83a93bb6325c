/*
 * Tears down the app's live connections and cached session data once five minutes pass after the
 * last enqueue. Because enqueueWork uses REPLACE, each call restarts the countdown, so the
 * teardown runs only after a quiet period.
 */
package com.telvilix.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.content.NotificationsTable;
import com.telvilix.fragments.chat.Message;
import com.telvilix.fragments.chat.User;
import com.telvilix.listeners.JswResponseListener;
import com.telvilix.network.remote.SharedWebSocket;

import java.util.concurrent.TimeUnit;

public class TerminationWorker extends Worker {

    /**
     * Unique work name for the teardown request.
     */
    public static String TAG = TerminationWorker.class.getSimpleName();

    public static void enqueueWork() {
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(TerminationWorker.class);
        workRequestBuilder.setInitialDelay(5, TimeUnit.MINUTES);
        OneTimeWorkRequest workRequest = workRequestBuilder.build();
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }

    public TerminationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        JswResponseListener.getInstance().halt();
        // Uses the same unique name that RemoteLoggerWorker enqueues under, so its pending chain
        // is cancelled.
        WorkManager.getInstance(App.getInstance()).cancelUniqueWork(RemoteLoggerWorker.TAG);
        SharedWebSocket.getInstance().shutdown();
        App.shutdownCameraSDKs();
        // A null selection deletes every row in the notifications table.
        App.getInstance().getContentResolver().delete(NotificationsTable.CONTENT_URI, null, null);
        JswResponseListener.sSerialList.clear();
        Message.clear();
        User.clear();
        // No step reports failure, so the work always succeeds.
        return Result.success();
    }
}
