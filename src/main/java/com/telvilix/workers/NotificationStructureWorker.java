package com.telvilix.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.util.Features;
import com.telvilix.util.NotificationUtil;

import java.util.concurrent.TimeUnit;

/**
 * Brings notification channel groups and channels in line with the app's features and the
 * account's devices. There are no constraints. REPLACE means calls less than 15 s apart collapse
 * into one run, 15 s after the last call.
 */
public class NotificationStructureWorker extends Worker {

    public static final String TAG = "NotificationStructureWorker";

    public static void enqueueWork() {
        OneTimeWorkRequest notificationRequest = new OneTimeWorkRequest.Builder(NotificationStructureWorker.class)
                .setInitialDelay(15, TimeUnit.SECONDS)
                .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, notificationRequest);
    }

    public NotificationStructureWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The general structure is created right after this, so it exists after every run either
        // way.
        if (!NotificationUtil.getInstance().doesGeneralGroupExist()) {
            // Create a clean slate if the user does not have the general group
            NotificationUtil.getInstance().deleteChannelsAndGroups();
        }

        NotificationUtil.getInstance().createGeneralStructure();

        // Each block below either creates or deletes its part, so a single run also removes
        // structures for features the account no longer has.
        if (Features.getInstance().doesAppSupportSecurity() && Features.getInstance().doesAccountHaveAnySecurityDevices()) {
            // The user has the app configured with security devices
            // Create the security channel group and all of the channels
            NotificationUtil.getInstance().createSecurityStructure();
        } else {
            // Delete the security group and channels if they exist
            NotificationUtil.getInstance().deleteSecurityStructure();
        }

        if (Features.getInstance().doesAppSupportCameras() && Features.getInstance().doesAccountHaveAnyCameras()) {
            // The user has the app configured with cameras
            // Create the camera channel group and all of the channels
            NotificationUtil.getInstance().createCameraStructure();
        } else {
            // Delete the camera group and channels if they exist
            NotificationUtil.getInstance().deleteCameraStructure();
        }

        if (Features.getInstance().doesAppSupportHA() && Features.getInstance().doAnySystemsUseHomeAutomation()) {
            // The user has the app configured with home automation devices
            // Create the lock channel if it doesn't exist
            NotificationUtil.getInstance().createLockChannel();
        } else {
            // Delete the lock channel if it exists
            NotificationUtil.getInstance().deleteLockChannel();
        }

        // Unlike the blocks above, chat depends only on the account's systems, with no app-support
        // check.
        if (Features.getInstance().doAnySystemsUseChat()) {
            // The user has the app configured with systems that use chat
            // Create the chat channel if it doesn't exist
            NotificationUtil.getInstance().createChatChannel();
        } else {
            // Delete the chat channel if it exists
            NotificationUtil.getInstance().deleteChatChannel();
        }

        // Always reports success, so WorkManager never retries this work.
        return Result.success();
    }
}
