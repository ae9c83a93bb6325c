/*
 * Rebuilds the app's pinned launcher shortcuts from current device data. enqueueWork schedules one
 * run five seconds out. doWork reads every pinned shortcut, treats its id as a device id, looks
 * the device up, builds a fresh intent and icon, and pushes the rebuilt set back through
 * ShortcutManagerCompat. Alarm panels open MainActivity; other devices go through
 * createCameraIntent, which reads a second table and picks a player by manufacturer. Shortcuts
 * whose device is missing, suspended or has no camera row are left unchanged.
 */
package com.telvilix.workers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.EzVizLivePlayerActivity;
import com.telvilix.activities.JSWLivePlayerActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PinnedShortcutUpdateWorker extends Worker implements DevicesTable {

    /**
     * Also the unique work name, so at most one update is pending at a time.
     */
    private static final String TAG = PinnedShortcutUpdateWorker.class.getSimpleName();

    public static void enqueueWork() {
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest
                .Builder(PinnedShortcutUpdateWorker.class)
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build();
        // REPLACE discards any pending request under this name, so a burst of calls within five
        // seconds collapses into one run, with the delay restarting at the last call.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }

    public PinnedShortcutUpdateWorker(@NonNull Context context,
                                      @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Returns null when the query gives no cursor or no row, and the caller then skips that
     * shortcut. A manufacturer of "jsw" in any letter case selects the JSW player; any other
     * value, null included, selects the EzViz player.
     */
    private Intent createCameraIntent(String deviceId) {
        Context ctx = App.getInstance();
        String[] projection = new String[] {
                "serial_number", "manuf", "key_code"
        };
        Cursor cursor = ctx.getContentResolver().query(
                Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId),
                projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String serialNumber = cursor.getString(
                        cursor.getColumnIndexOrThrow("serial_number"));
                String keyCode = cursor.getString(
                        cursor.getColumnIndexOrThrow("key_code"));
                String manufacturer = cursor.getString(
                        cursor.getColumnIndexOrThrow("manuf"));
                Intent intent;
                if ("jsw".equalsIgnoreCase(manufacturer)) {
                    intent = new Intent(ctx, JSWLivePlayerActivity.class);
                } else {
                    intent = new Intent(ctx, EzVizLivePlayerActivity.class);
                }
                // A new random clip id is generated on every rebuild.
                intent.putExtra("EXTRA_CLIP_ID", UUID.randomUUID().toString());
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serialNumber);
                intent.putExtra("EXTRA_CAMERA_KEY_CODE", keyCode);
                intent.putExtra("shortCut", true);
                cursor.close();
                return intent;
            }
            cursor.close();
        }
        return null;
    }

    @NonNull
    @Override
    public Result doWork() {
        Context ctx = App.getInstance();
        List<ShortcutInfoCompat> existingShortcuts =
                ShortcutManagerCompat.getShortcuts(ctx, ShortcutManagerCompat.FLAG_MATCH_PINNED);
        List<ShortcutInfoCompat> shortcuts = new ArrayList<>();
        String[] projection = new String[] { "device_id", "name", "is_panel" };
        // The lookup only matches shortcuts whose id is a device id.
        for (ShortcutInfoCompat shortcutInfo : existingShortcuts) {
            String deviceId = shortcutInfo.getId();
            // CONTENT_URI comes through the DevicesTable interface; the selection drops suspended
            // devices, so their shortcuts get no row and are not rebuilt.
            Cursor cursor = ctx.getContentResolver().query(
                    Uri.withAppendedPath(CONTENT_URI, deviceId),
                    projection,
                    "suspended = 0",
                    null,
                    null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    boolean isPanel = cursor.getInt(cursor.getColumnIndexOrThrow("is_panel")) == 1;
                    Intent intent;
                    IconCompat icon;
                    if (isPanel) {
                        intent = new Intent(ctx, MainActivity.class);
                        intent.putExtra("deviceId", deviceId);
                        icon = IconCompat.createWithResource(ctx, R.drawable.alarm_panel_outline_shortcut);
                    } else {
                        intent = createCameraIntent(deviceId);
                        icon = IconCompat.createWithResource(ctx, R.drawable.cctv_shortcut);
                    }
                    if (intent != null) {
                        // ShortcutInfoCompat requires the intent to carry an action, and setting
                        // it here covers both branches; the repeated shortCut extra gives panel
                        // intents the flag too.
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.putExtra("shortCut", true);
                        ShortcutInfoCompat shortcut = new ShortcutInfoCompat
                                .Builder(ctx, deviceId)
                                .setShortLabel(name)
                                .setIcon(icon)
                                .setIntent(intent)
                                .build();
                        shortcuts.add(shortcut);
                    }
                }
                cursor.close();
            }
        }
        // Skipped when nothing was rebuilt, for example when no shortcuts are pinned.
        if (shortcuts.size() > 0) {
            ShortcutManagerCompat.updateShortcuts(ctx, shortcuts);
        }
        // Success is reported even when lookups fail, so WorkManager never retries this work.
        return Result.success();
    }
}
