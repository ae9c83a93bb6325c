/*
 * Gives one user access to every non-suspended device on the account and, on older Helix-family
 * panels, master rights. enqueueWork passes the user id as input data in a one-time request that
 * replaces any pending one under the same unique name. doWork first walks the devices table,
 * granting access and collecting older Helix panels in mOldHelixes. It then walks that set to
 * reload panel users and push master options, and finally notifies observers of the users and
 * devices URIs. The second pass depends on the set the first pass fills, so the two calls must
 * stay in that order.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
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

import com.telvilix.App;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AccountUserAccessWorker extends Worker implements UsersTable, DevicesTable {
    public static final String TAG = "AccountUserAccessWorker";

    private final WorkerParameters mParams;
    private final ContentResolver mResolver;

    /**
     * Filled by ensureUserHasAccessToAllDevices and read by ensureUserIsAMasterOnAllHelixes.
     * WorkManager builds a new worker for each run, so the set starts empty every time, and a
     * device seen twice is kept once.
     */
    private final HashSet<String> mOldHelixes = new HashSet<>();

    public AccountUserAccessWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mParams = workerParams;
        mResolver = App.getInstance().getContentResolver();
    }

    public static void enqueueWork(String userId) {
        Constraints constraints = new Constraints.Builder()
                                                 .setRequiresBatteryNotLow(true)
                                                 .setRequiredNetworkType(NetworkType.CONNECTED)
                                                 .build();

        Data input = new Data.Builder()
                                .putString("userId", userId)
                                .build();

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(AccountUserAccessWorker.class)
                                                        .setInputData(input)
                                                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                                                        .setConstraints(constraints)
                                                        .build();

        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, work);
    }

    @NonNull
    @Override
    public Result doWork() {
        String userId = mParams.getInputData().getString("userId");

        // A null or empty id fails without retry, because running again with the same input data
        // would end the same way.
        if(TextUtils.isEmpty(userId)) {
            return Result.failure();
        }

        ensureUserHasAccessToAllDevices(userId);

        // Fixed 1.5 second pauses block the worker thread between the passes and before notifying,
        // adding at least 3 seconds to every run.
        SystemClock.sleep(1500);

        ensureUserIsAMasterOnAllHelixes(userId);

        SystemClock.sleep(1500);

        // A null observer argument notifies every observer registered on these URIs.
        mResolver.notifyChange(UsersTable.CONTENT_URI, null);
        mResolver.notifyChange(DevicesTable.CONTENT_URI, null);

        return Result.success();
    }

    private void ensureUserHasAccessToAllDevices(String userId) {
        // Only rows with suspended = 0 are granted access. The device type is derived from
        // program_id and auto_cfg together.
        Cursor cursor = mResolver.query(DevicesTable.CONTENT_URI, new String[] {"device_id", "program_id", "auto_cfg"}, "suspended = 0", null, null);
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                do {
                    String deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
                    DeviceType type = DeviceType.determineDeviceType(cursor.getInt(cursor.getColumnIndexOrThrow("program_id")), cursor.getInt(cursor.getColumnIndexOrThrow("auto_cfg")));

                    // Only Helix-family types that are not in the new Helix family are queued for
                    // the master pass.
                    if(DeviceType.isHelixFamily(type) && !DeviceType.isNewHelixFamily(type)) {
                        mOldHelixes.add(deviceId);
                    }

                    // The returned id identifies the device-user link. If it is null or empty, no
                    // local row is inserted, but the loop still goes on to the next device.
                    String deviceUserId = AlulaRequest.grantUserAccess(deviceId, userId);

                    if(!TextUtils.isEmpty(deviceUserId)) {
                        ContentValues values = new ContentValues(3);
                        values.put("_id", deviceUserId);
                        values.put("device_id_fkey", deviceId);
                        values.put("user_id_fkey", userId);

                        mResolver.insert(DeviceUsersTable.CONTENT_URI, values);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
        }
    }

    private void ensureUserIsAMasterOnAllHelixes(String userId) {
        for(String deviceId : mOldHelixes) {
            String helixUserId = AlulaRequest.getHelixUser(deviceId, userId);

            if(!TextUtils.isEmpty(helixUserId)) {
                // Save to db
                ContentValues values = new ContentValues(1);
                // Every stored panel user of this device is set to updated = false before the
                // fresh list is handled. The delete below then removes any row whose flag is still
                // 0, so a row not rewritten by the handler is dropped.
                values.put("updated", false);

                mResolver.update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ?", new String[]{deviceId});

                AlulaResponse.handleHelixUsers(mResolver, deviceId, helixUserId);

                mResolver.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[] {deviceId});

                DeviceUser deviceUser = DeviceUser.getDeviceUser(deviceId, userId);

                ContentValues configValues = new ContentValues(3);
                configValues.put("master_user", true);
                configValues.put("arm_level_5", true);
                configValues.put("bypass_zones", true);

                // Only the partition-0 configuration row whose user number equals this user's
                // panel user index on this device is changed.
                mResolver.update(HelixUserConfigurationsTable.CONTENT_URI, configValues, "device_id_fkey = ? AND partition_index_fkey = 0 AND user_number_fkey = ?", new String[]{deviceId, deviceUser.getPanelUserIndex()});

                // The remote options mirror the local flags just stored: master and zone-bypass
                // rights, levels 1 to 5 allowed and levels 6 to 8 denied.
                JSONObject options = new JSONObject();

                try {
                    options.put("fobNumber", 0);
                    options.put("authBypassZones", true);
                    options.put("authMaster", true);
                    options.put("allowLevel1",  true);
                    options.put("allowLevel2",  true);
                    options.put("allowLevel3",  true);
                    options.put("allowLevel4",  true);
                    options.put("allowLevel5",  true);
                    options.put("allowLevel6",  false);
                    options.put("allowLevel7",  false);
                    options.put("allowLevel8",  false);

                    // parseInt throws if the panel index is not numeric. The catch then skips the
                    // remote update for this device only, and the local database changes made
                    // above stay written.
                    String helixIndex = HelixUser.getUser(deviceId, 0, Integer.parseInt(deviceUser.getPanelUserIndex())).getHelixUserId();

                    AlulaRequest.updateUserOptions(helixIndex, options);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
