/*
 * Fetches one camera event from the server by its item id and stores it as a video clip once the
 * server has both a playlist and a thumbnail for it. enqueueWork queues a unique request for each
 * item id. doWork checks the app state and the token. getEvent then downloads the event and
 * retries while media is missing. Once media is present, it upserts the clip row, deletes that
 * device's clip rows with end_time 0 and broadcasts ACTION_CLIPS_UPDATED with the device id.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.telvilix.content.VideoClipsTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.Features;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ClipRetrievalWorker extends Worker {

    public static final String TAG = "ClipRetrievalWorker";
    /**
     * Kept so doWork can read the itemId input data.
     */
    private final WorkerParameters mParams;

    public ClipRetrievalWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        mParams = params;
    }

    public static void enqueueWork(String itemId) {
        // A null or empty id queues nothing, since the id serves as both the work name and the
        // event id.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }

        Data data = new Data.Builder().putString("itemId", itemId).build();

        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest getClipWorkRequest = new OneTimeWorkRequest.Builder(ClipRetrievalWorker.class)
                .setInputData(data)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 15, TimeUnit.SECONDS)
                .setInitialDelay(15, TimeUnit.SECONDS)
                .addTag(TAG)
                .build();

        // The item id is the unique work name, so each clip gets its own chain, and enqueuing the
        // same id again replaces the existing request. The shared TAG lets all clip requests be
        // found together.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(itemId, ExistingWorkPolicy.REPLACE, getClipWorkRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (App.sDemoMode || !Features.getInstance().showCameras() || !App.sIsInForeground.get()) {
            return Result.failure();
        }

        SharedHttpClient sharedClient = SharedHttpClient.getInstance();
        // Without a refreshable token the request fails instead of being retried.
        if (!sharedClient.getToken().isRefreshable()) {
            return Result.failure();
        }

        return getEvent(mParams.getInputData().getString("itemId"));
    }

    private Result getEvent(String id) {
        String response = CameraRequest.getCameraEvent(id);
        if (TextUtils.isEmpty(response)) {
            // Run attempts count from 0, so an empty response is retried on attempts 0 to 4 and
            // fails on the sixth run. The not-ready retries below do not check this count.
            if (getRunAttemptCount() >= 5) {
                return Result.failure();
            }

            return Result.retry();
        }

        try {
            JSONObject data = new JSONObject(response);
            // A missing data or attributes object throws here and is caught below as a retry.
            JSONObject attr = data.optJSONObject("data").optJSONObject("attributes");

            // The clip is not ready until both its playlist and thumbnail exist
            String mediumUrl = attr.optString("playlistUrl");
            // A playlist URL starting with "undefined" is treated the same as a missing one.
            if (TextUtils.isEmpty(mediumUrl) || mediumUrl.startsWith("undefined")) {
                return Result.retry();
            }

            String thumb = attr.optString("thumbnailUrl");
            if (TextUtils.isEmpty(thumb)) {
                return Result.retry();
            }

            String deviceId = attr.optString("deviceId");
            long start = attr.optLong("startTime");
            int length = attr.optInt("duration");
            // The type defaults to motion and is lowercased before it is stored.
            String eventType = attr.optString("type", "motion").toLowerCase();

            ContentValues values = new ContentValues();
            values.put("device_id_fkey", deviceId);
            values.put("download_url", attr.optString("downloadUrl"));
            values.put("_id", id);
            values.put("start_time", start);
            // Duration is multiplied by 1000 to match the units of start: a start of 5000 with a
            // duration of 12 gives an end_time of 17000.
            values.put("end_time", (start + length * 1000L));
            values.put("event_type", eventType);
            values.put("length", length);
            values.put("size", attr.optLong("size"));
            values.put("mediumUrl", mediumUrl);
            values.put("url", mediumUrl);
            values.put("thumb", thumb);
            values.putNull("gif");
            values.putNull("resolution");

            ContentResolver resolver = App.getInstance().getContentResolver();
            // This is an upsert: the row is updated by _id first and inserted only when no row
            // matched, so running again for the same id leaves one row.
            if (resolver.update(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, "no_notice"), values, "_id = ?", new String[]{id}) == 0) {
                values.put("_id", id);
                resolver.insert(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI, "no_notice"), values);
            }

            // Rows for this device whose end_time is 0 are cleared only after the real clip has
            // been stored.
            resolver.delete(Uri.withAppendedPath(VideoClipsTable.CONTENT_URI_CAMERA_CLIPS, deviceId), "end_time = 0", null);

            Intent intent = new Intent("ACTION_CLIPS_UPDATED");
            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
            // The broadcast is sent only after the row is written, so receivers that read the
            // table see the new clip.
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or provider error is retried with the linear 15 second backoff, without
            // the attempt cap.
            return Result.retry();
        }

        return Result.success();
    }
}
