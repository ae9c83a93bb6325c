/*
 * Mirrors the user's push-notification settings from the remote API into the local notifications
 * table, then creates, enables or deletes settings on the API to match local device rows.
 * enqueueWork schedules one unique, constrained job. doWork runs only while the app is in the
 * foreground with a refreshable token. It refreshes the settings on the server, waits, then pages
 * through each notice type with handleNotifications, which upserts rows by their API id. The
 * maybe* steps then work from those freshly written rows, and unless the run was stopped,
 * reschedulePull queues the next pull, so pulls repeat for as long as doWork keeps reaching its
 * end.
 */
package com.telvilix.workers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.PushNoticeType;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.util.CameraUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on a WorkManager background thread, so every API call and sleep inside doWork blocks that
 * thread until it completes.
 */
public class NotificationRetrievalWorker extends Worker {

    /**
     * Also used as the unique work name, so only one pull job exists at a time.
     */
    public static final String TAG = "NotificationRetrievalWorker";

    /**
     * Used for an immediate pull, with a short 5-second delay before the first run.
     */
    public static void enqueueWork() {
        enqueueWork(5);
    }

    /**
     * In demo mode nothing is scheduled, so no pull loop starts.
     */
    private static void enqueueWork(final int initialDelay) {
        if (App.sDemoMode) {
            return;
        }

        // The job stays pending until the battery is not low and a network connection is
        // available, so the real start can be much later than the initial delay.
        Constraints constraints = new Constraints.Builder()
                .setRequiresBatteryNotLow(true)
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(NotificationRetrievalWorker.class)
                .setConstraints(constraints)
                .setInitialDelay(initialDelay, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .build();

        // REPLACE cancels any pending or running pull with the same name and substitutes this one,
        // so repeated calls collapse into one job and the delay restarts from the latest call.
        WorkManager.getInstance(App.getInstance()).enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, workRequest);
    }

    public NotificationRetrievalWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Returning failure rather than retry ends the loop here; no further pull is queued until
        // enqueueWork is called again.
        if (!App.sIsInForeground.get()) {
            return Result.failure();
        }

        // Without a refreshable token the authenticated requests below cannot succeed, so the run
        // stops before making any of them.
        if (!SharedHttpClient.getInstance().getToken().isRefreshable()) {
            return Result.failure();
        }

        // Read once, before any requests; it chooses at the end between creating panel signal
        // settings and deleting them.
        boolean useEzBakeNotifications = FirebaseRemoteConfig.getInstance().getBoolean("use_ez_bake_security_notifications");

        // Get the device notifications the user wants to receive
        String notificationsJson = AlulaRequest.getUserDeviceNotifications();
        // The raw response of the first request is handed straight to the response handler;
        // nothing below depends on what that handler returns.
        AlulaResponse.handleDeviceNotifications(notificationsJson);

        // Ask the API to refresh the available notifications for the user
        AlulaRequest.refreshNotifications();

        // Wait a few seconds before fetching the notifications
        SystemClock.sleep(3000);

        // Each notifyChange comes after every type that writes rows for that table, so cameras and
        // doorbells are both stored before camera observers requery. Signals and chats trigger no
        // change notice here.
        ContentResolver cr = App.getInstance().getContentResolver();
        handleNotifications(AlulaRequest.getNotifications(PushNoticeType.CAMERAS));
        handleNotifications(AlulaRequest.getNotifications(PushNoticeType.DOORBELLS));
        cr.notifyChange(CamerasTable.CONTENT_URI, null);
        handleNotifications(AlulaRequest.getNotifications(PushNoticeType.LOCKS));
        cr.notifyChange(ZWaveDevicesTable.CONTENT_URI, null);
        handleNotifications(AlulaRequest.getNotifications(PushNoticeType.ZONES));
        cr.notifyChange(HelixZonesTable.CONTENT_URI, null);
        handleNotifications(AlulaRequest.getNotifications(PushNoticeType.SIGNALS));

        // Chat rows are wiped before the refetch, so a chat setting removed on the API does not
        // linger locally. Other types are only upserted. If the fetch below returns nothing, the
        // existing chat rows are kept.
        String chatsJson = AlulaRequest.getNotifications(PushNoticeType.CHATS);
        // An empty or failed fetch skips the wipe, so a network error cannot erase every chat row;
        // the LIKE pattern matches any event_type ending in "chats".
        if (!TextUtils.isEmpty(chatsJson)) {
            cr.delete(NotificationsTable.CONTENT_URI, "event_type LIKE '%chats'", null);
        }
        // handleNotifications returns at once on an empty string, so the unchanged chat rows stay
        // as they were.
        handleNotifications(chatsJson);

        // These run after every fetch so their existence checks see the rows just written; running
        // them first would request settings the server already has.
        maybeCreateCameraNotifications();
        maybeCreateChatNotifications();

        if (useEzBakeNotifications) {
            maybeCreatePanelNotifications();
            maybeConvertOldDeviceNotices();
        } else {
            maybeRemovePanelNotifications();
        }

        // isStopped is true when WorkManager cancelled this run, for example because a REPLACE
        // enqueue superseded it; the replacement is already queued, so no second pull is added.
        if (!isStopped()) {
            reschedulePull();
        }

        // Success is returned even when individual requests failed, because the helpers catch and
        // print their own errors.
        return Result.success();
    }

    /**
     * Parses one page holding a "data" array and optional "links", upserts a row for each item,
     * then recurses into the next page. Any exception, such as a missing key, aborts the rest of
     * that page and all later pages, but rows already written are kept.
     */
    private void handleNotifications(final String notificationsJson) {
        if (TextUtils.isEmpty(notificationsJson)) {
            return;
        }

        try {
            JSONObject rootJson = new JSONObject(notificationsJson);
            JSONArray dataArray = rootJson.getJSONArray("data");

            // Create or update an entry for each available notification in the Notifications Table
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject notificationJson = dataArray.getJSONObject(i);
                final String notificationType = notificationJson.getString("type");

                // getString throws when "type" is absent, which ends the page through the catch;
                // only an empty value is skipped item by item.
                if (TextUtils.isEmpty(notificationType)) {
                    continue;
                }

                JSONObject attributesJson = notificationJson.getJSONObject("attributes");
                String eventTypeStr = null;
                // Defaults remain for types not matched below: signals, cameras and doorbells keep
                // device_type_id 0, and chats or unknown types also keep a null event.
                int deviceTypeId = 0;

                // Dispatch is by suffix of the type. For example, a zones item with zoneIndex 3
                // stores 3 as device_type_id and the whole zoneStatus object, serialized, as the
                // event text.
                if (notificationType.endsWith("zones")) {
                    deviceTypeId = attributesJson.getInt("zoneIndex");
                    JSONObject zoneStatusJson = attributesJson.getJSONObject("zoneStatus");
                    eventTypeStr = zoneStatusJson.toString();
                } else if (notificationType.endsWith("locks")) {
                    deviceTypeId = attributesJson.getInt("nodeId");
                    JSONObject deviceStatusJson = attributesJson.getJSONObject("deviceStatus");
                    eventTypeStr = deviceStatusJson.toString();
                } else if (notificationType.endsWith("signals")) {
                    // The stored classification, such as "alarms", is what the panel methods later
                    // match with event = ?.
                    eventTypeStr = attributesJson.getString("classification");
                } else if (notificationType.endsWith("cameras")) {
                    eventTypeStr = "motiondetect";
                } else if (notificationType.endsWith("doorbells")) {
                    eventTypeStr = "doorbell";
                }

                // The API id becomes the local _id, which is how later updates, deletes and enable
                // requests refer back to the same setting.
                final String notificationId = notificationJson.getString("id");

                final ContentValues cv = new ContentValues();
                cv.put("device_id_fkey", attributesJson.getString("deviceId"));
                cv.put("device_type_id", deviceTypeId);
                cv.put("event_type", notificationType);
                cv.put("event", eventTypeStr);
                cv.put("push_enabled", attributesJson.getBoolean("pushEnabled"));
                // Both desired columns are cleared on every sync, so any value written to them
                // earlier is dropped once the server copy of the row arrives.
                cv.putNull("desired_push");
                cv.putNull("desired_event");

                ContentResolver cr = App.getInstance().getContentResolver();
                // Upsert by _id: an update that matches a row changes it in place; when zero rows
                // match, the id is added and the row is inserted. Repeated pulls of the same id
                // therefore never create duplicates.
                int rowsUpdated = cr.update(NotificationsTable.CONTENT_URI, cv, "_id = ?", new String[] { notificationId });
                if (rowsUpdated == 0) {
                    cv.put("_id", notificationId);
                    cr.insert(NotificationsTable.CONTENT_URI, cv);
                }
            }

            // Follow the next page link if one is present
            JSONObject linksJson = rootJson.optJSONObject("links");
            if (linksJson != null) {
                String nextLink = linksJson.optString("next");

                // optString yields "" when the key is missing and the text "null" when its value
                // is JSON null, so both are treated as the last page. The link is relative and is
                // appended to the base URL.
                if (!TextUtils.isEmpty(nextLink) && !nextLink.equalsIgnoreCase("null")) {
                    handleNotifications(AlulaRequest.handleNextLink(AlulaRequest.getBaseUrl() + nextLink));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each non-suspended camera device, requests a camera setting when no local row exists
     * and, for doorbells, a doorbell setting too. Each type is refetched at most once, after the
     * loop, so its rows appear locally in this run.
     */
    private void maybeCreateCameraNotifications() {
        final ContentResolver cr = App.getInstance().getContentResolver();

        boolean notificationCreated = false;
        boolean doorbellNotificationCreated = false;

        Cursor camerasCursor = cr.query(DevicesTable.CONTENT_URI, new String[] { "device_id" }, "suspended = 0 AND is_camera = 1", null, null);
        if (camerasCursor != null) {
            if (camerasCursor.moveToFirst()) {
                do {
                    String deviceId = camerasCursor.getString(camerasCursor.getColumnIndexOrThrow("device_id"));

                    boolean cameraNotificationExists = false;

                    // Check if camera notifications already exist
                    Cursor notificationsCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id" }, "device_id_fkey = ? AND event_type LIKE '%cameras'", new String[] { deviceId }, null);
                    if (notificationsCursor != null) {
                        // A null cursor leaves the flag false, so a failed query leads to a create
                        // request for that camera.
                        cameraNotificationExists = notificationsCursor.getCount() > 0;

                        notificationsCursor.close();
                    }

                    if (!cameraNotificationExists) {
                        // Create notification setting since it doesn't exist
                        AlulaRequest.createNotification(deviceId, PushNoticeType.CAMERAS);
                        notificationCreated = true;
                    }

                    if (CameraUtils.isDoorbell(cr, deviceId)) {
                        boolean doorbellNotificationExists = false;

                        // Check if doorbell notifications already exist
                        Cursor doorbellCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id" }, "device_id_fkey = ? AND event_type LIKE '%doorbells'", new String[] { deviceId }, null);
                        if (doorbellCursor != null) {
                            doorbellNotificationExists = doorbellCursor.getCount() > 0;

                            doorbellCursor.close();
                        }

                        if (!doorbellNotificationExists) {
                            // Create notification setting since it doesn't exist
                            AlulaRequest.createNotification(deviceId, PushNoticeType.DOORBELLS);
                            doorbellNotificationCreated = true;
                        }
                    }
                } while (camerasCursor.moveToNext());
            }

            camerasCursor.close();
        }

        // One refetch covers every camera created in the loop, instead of one fetch per device.
        if (notificationCreated) {
            // Receive the new notifications
            handleNotifications(AlulaRequest.getNotifications(PushNoticeType.CAMERAS));
        }

        if (doorbellNotificationCreated) {
            // Receive the new notifications
            handleNotifications(AlulaRequest.getNotifications(PushNoticeType.DOORBELLS));
        }
    }

    /**
     * Makes sure each chat-enabled, interactive, non-suspended panel has a push-enabled chat
     * setting and a chat subscription, then deletes chat settings, on the API and locally, for
     * devices that fail those conditions.
     */
    private void maybeCreateChatNotifications() {
        final ContentResolver cr = App.getInstance().getContentResolver();

        boolean notificationCreated = false;

        Cursor devicesCursor = cr.query(DevicesTable.CONTENT_URI, new String[] { "device_id" }, "chat_messages = 1 AND suspended = 0 AND interactive = 1 AND is_panel = 1", null, null);
        if (devicesCursor != null) {
            if (devicesCursor.moveToFirst()) {
                do {
                    String deviceId = devicesCursor.getString(devicesCursor.getColumnIndexOrThrow("device_id"));

                    boolean enableNotificationSetting = false;
                    String notificationId = null;

                    // Check the chat message notification setting
                    Cursor notificationsCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id", "push_enabled" }, "device_id_fkey = ? AND event_type LIKE '%chats'", new String[] { deviceId }, null);
                    if (notificationsCursor != null) {
                        // First matching row wins: its id is kept and push_enabled 1 means already
                        // enabled.
                        if (notificationsCursor.moveToFirst()) {
                            notificationId = notificationsCursor.getString(notificationsCursor.getColumnIndexOrThrow("_id"));
                            enableNotificationSetting = notificationsCursor.getInt(notificationsCursor.getColumnIndexOrThrow("push_enabled")) == 1;
                        } else {
                            // No row means no id, so the setting is created below; true here keeps
                            // the enable branch from also firing.
                            enableNotificationSetting = true;
                        }

                        notificationsCursor.close();
                    }

                    // Three cases: no row or a null cursor leaves the id empty and creates the
                    // setting; a row with push_enabled 0 is enabled; a row with push_enabled 1
                    // needs no request.
                    if (TextUtils.isEmpty(notificationId)) {
                        // Create notification setting since it doesn't exist
                        AlulaRequest.createNotification(deviceId, PushNoticeType.CHATS);
                        notificationCreated = true;
                    } else if (!enableNotificationSetting) {
                        // Enable the notifications
                        AlulaRequest.enableNotification(notificationId, true, PushNoticeType.CHATS);
                        notificationCreated = true;
                    }

                    // The subscription is attempted for every eligible device on each pull,
                    // whether or not its setting changed, but only while the socket is already
                    // connected.
                    if (SharedWebSocket.getInstance().isConnected()) {
                        SharedWebSocket.getInstance().subscribeToChat(deviceId);
                    }
                } while (devicesCursor.moveToNext());
            }

            devicesCursor.close();
        }

        if (notificationCreated) {
            // Receive the new notifications
            handleNotifications(AlulaRequest.getNotifications(PushNoticeType.CHATS));
        }

        // The set collects ids across all ineligible devices so that each is deleted once.
        HashSet<String> chatNotificationsToRemoveSet = new HashSet<>();

        // Selects devices with chat turned off, suspended, non-interactive, or cameras.
        Cursor devicesWithoutChatPushCursor = cr.query(DevicesTable.CONTENT_URI, new String[] { "device_id" }, "chat_messages = 0 OR suspended = 1 OR interactive = 0 OR is_camera = 1", null, null);
        if (devicesWithoutChatPushCursor != null) {
            if (devicesWithoutChatPushCursor.moveToFirst()) {
                do {
                    String deviceId = devicesWithoutChatPushCursor.getString(devicesWithoutChatPushCursor.getColumnIndexOrThrow("device_id"));

                    // Collect the chat notifications of devices that should not have them
                    Cursor notificationsCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id" }, "device_id_fkey = ? AND event_type LIKE '%chats'", new String[] { deviceId }, null);
                    if (notificationsCursor != null) {
                        if (notificationsCursor.moveToFirst()) {
                            do {
                                chatNotificationsToRemoveSet.add(notificationsCursor.getString(notificationsCursor.getColumnIndexOrThrow("_id")));
                            } while (notificationsCursor.moveToNext());
                        }

                        notificationsCursor.close();
                    }
                } while (devicesWithoutChatPushCursor.moveToNext());
            }

            devicesWithoutChatPushCursor.close();
        }

        // The local row is removed whatever the API call returns, so the next chat fetch decides
        // whether it comes back.
        for (String notificationId : chatNotificationsToRemoveSet) {
            AlulaRequest.deleteNotification(notificationId, PushNoticeType.CHATS);
            cr.delete( Uri.withAppendedPath(NotificationsTable.CONTENT_URI, notificationId), null, null);
        }
    }

    /**
     * Finds non-suspended panels missing a signals row for at least one panel classification, then
     * requests the full set of classifications for each such panel, including ones it already has.
     * A refetch follows when any panel was found.
     */
    private void maybeCreatePanelNotifications() {
        final String[] eventTypes = new String[] {
                "alarms",
                "openClose",
                "bypassesDisables",
                "troubles",
                "supervisory"
        };

        final HashSet<String> deviceIdSet = new HashSet<>();

        final ContentResolver cr = App.getInstance().getContentResolver();

        // Get each device Id missing a notification for any event type
        for (String eventType : eventTypes) {
            // Check if panel notifications already exist
            Cursor devicesCursor = cr.query(DevicesTable.CONTENT_URI, new String[] { "device_id" }, "is_panel = 1 AND suspended = 0 AND device_id NOT IN (SELECT device_id_fkey FROM notifications WHERE event = ? AND event_type LIKE '%signals')", new String[] { eventType }, null);
            if (devicesCursor != null) {
                if (devicesCursor.moveToFirst()) {
                    do {
                        String deviceId = devicesCursor.getString(devicesCursor.getColumnIndexOrThrow("device_id"));

                        // A missing supervisory row does not count for BatMini types. For example,
                        // a BatMini panel with the four other classifications present but no
                        // supervisory row is not added.
                        if (!"supervisory".equals(eventType) || !DeviceType.isBatMini(DeviceType.determineDeviceType(deviceId))) {
                            deviceIdSet.add(deviceId);
                        }
                    } while (devicesCursor.moveToNext());
                }

                devicesCursor.close();
            }
        }

        // Create panel notification settings
        for (String deviceId : deviceIdSet) {
            // One object is reused; each put overwrites the classification key before the next
            // create request.
            JSONObject classificationJson = new JSONObject();

            try {
                classificationJson.put("classification", "alarms");
                // An exception from any request skips the remaining classifications for this
                // device only; the loop continues with the next device.
                AlulaRequest.createNotification(deviceId, 0, classificationJson, PushNoticeType.SIGNALS, false);

                classificationJson.put("classification", "openClose");
                AlulaRequest.createNotification(deviceId, 0, classificationJson, PushNoticeType.SIGNALS, false);

                classificationJson.put("classification", "bypassesDisables");
                AlulaRequest.createNotification(deviceId, 0, classificationJson, PushNoticeType.SIGNALS, false);

                classificationJson.put("classification", "troubles");
                AlulaRequest.createNotification(deviceId, 0, classificationJson, PushNoticeType.SIGNALS, false);

                if (!DeviceType.isBatMini(DeviceType.determineDeviceType(deviceId))) {
                    classificationJson.put("classification", "supervisory");
                    AlulaRequest.createNotification(deviceId, 0, classificationJson, PushNoticeType.SIGNALS, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Wait 3 seconds after the notification creation requests
        SystemClock.sleep(3000);

        // If we created notifications, retrieve them again
        if (!deviceIdSet.isEmpty()) {
            handleNotifications(AlulaRequest.getNotifications(PushNoticeType.SIGNALS));
        }
    }

    /**
     * Moves settings out of old rows whose event_type is "security". Each such row holds a JSON
     * object keyed by classification, each entry with a "push" flag, and each flag is copied onto
     * the matching signals setting via the API and locally. The old rows are then deleted.
     */
    private void maybeConvertOldDeviceNotices() {
        HashMap<String, JSONObject> securityDeviceMap = new HashMap<>();
        final ContentResolver cr = App.getInstance().getContentResolver();

        // Retrieve all of the security push notice settings from the database
        Cursor pushCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "device_id_fkey", "event" }, "event_type = ?", new String[] { "security" }, null);
        if (pushCursor != null) {
            if (pushCursor.moveToFirst()) {
                do {
                    String deviceId = pushCursor.getString(pushCursor.getColumnIndexOrThrow("device_id_fkey"));
                    String securityEvent = pushCursor.getString(pushCursor.getColumnIndexOrThrow("event"));

                    try {
                        // A row whose event is not valid JSON is skipped but still deleted at the
                        // end; when one device has several rows, the last one read replaces the
                        // earlier ones.
                        securityDeviceMap.put(deviceId, new JSONObject(securityEvent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (pushCursor.moveToNext());
            }

            pushCursor.close();
        }

        if (securityDeviceMap.isEmpty()) {
            return;
        }

        // JSONObject uses identity equality, so the set merges no duplicates and holds each object
        // built below once.
        HashSet<JSONObject> securityNoticesToSetSet = new HashSet<>();

        // Collect the push setting of each non-empty classification entry of each device
        for (Map.Entry<String, JSONObject> entry : securityDeviceMap.entrySet()) {
            String deviceId = entry.getKey();
            JSONObject categoryJson = entry.getValue();

            Iterator<String> classificationKeys = categoryJson.keys();
            while (classificationKeys.hasNext()) {
                String classification = classificationKeys.next();
                JSONObject settingsJson = categoryJson.optJSONObject(classification);
                // Example: {"alarms":{"push":true},"troubles":{}} for device D yields one entry
                // (D, alarms, true); the empty troubles entry is skipped.
                if (settingsJson == null || settingsJson.length() == 0) {
                    continue;
                }

                // A missing "push" key reads as false, which disables push for that
                // classification.
                boolean pushEnabled = settingsJson.optBoolean("push");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("deviceId", deviceId);
                    jsonObject.put("classification", classification);
                    jsonObject.put("enable", pushEnabled);

                    securityNoticesToSetSet.add(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Set the new push notifications
        for (JSONObject securityDeviceJson : securityNoticesToSetSet) {
            String deviceId = securityDeviceJson.optString("deviceId");
            String classification = securityDeviceJson.optString("classification");
            boolean pushEnabled = securityDeviceJson.optBoolean("enable");

            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(classification)) {
                continue;
            }

            Cursor notificationCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id" }, "device_id_fkey = ? AND event = ? AND event_type LIKE '%signals'", new String[] { deviceId, classification }, null);
            if (notificationCursor != null) {
                // When no signals row matches, that classification is skipped without a request,
                // and its old row is still deleted at the end.
                if (notificationCursor.moveToFirst()) {
                    String notificationId = notificationCursor.getString(notificationCursor.getColumnIndexOrThrow("_id"));

                    String notificationRequestId = AlulaRequest.enableNotification(notificationId, pushEnabled, PushNoticeType.SIGNALS);
                    // Returning here skips the final delete, so every security row stays and the
                    // whole conversion runs again on the next pull; entries already converted are
                    // simply set again.
                    if (TextUtils.isEmpty(notificationRequestId)) {
                        // Stop converting and keep the old entries
                        notificationCursor.close();
                        return;
                    }

                    // Update the setting now that it is set
                    ContentValues cv = new ContentValues();
                    cv.put("push_enabled", pushEnabled);
                    cr.update(NotificationsTable.CONTENT_URI, cv, "_id = ?", new String[] { notificationId });
                }

                notificationCursor.close();
            }
        }

        // Delete the old security push notice entries
        cr.delete(NotificationsTable.CONTENT_URI, "event_type = ?", new String[] { "security" });
    }

    /**
     * Sends an API delete for each local signals row with a panel classification; the local rows
     * themselves are not touched here.
     */
    private void maybeRemovePanelNotifications() {
        final String[] eventTypes = new String[] {
                "alarms",
                "openClose",
                "bypassesDisables",
                "troubles",
                "supervisory"
        };

        // Delete each panel notification on the API
        for (String eventType : eventTypes) {
            final ContentResolver cr = App.getInstance().getContentResolver();
            Cursor panelNotificationCursor = cr.query(NotificationsTable.CONTENT_URI, new String[] { "_id" }, "event = ? AND event_type LIKE '%signals'", new String[] { eventType }, null);
            if (panelNotificationCursor != null) {
                if (panelNotificationCursor.moveToFirst()) {
                    do {
                        String notificationId = panelNotificationCursor.getString(panelNotificationCursor.getColumnIndexOrThrow("_id"));

                        AlulaRequest.deleteNotification(notificationId, PushNoticeType.SIGNALS);
                    } while (panelNotificationCursor.moveToNext());
                }

                panelNotificationCursor.close();
            }
        }
    }

    /**
     * The next pull is queued from the shared executor 5 seconds later, with a 120-second initial
     * delay. Because enqueueWork uses REPLACE, queuing it while this run is still active would
     * cancel this run; the 5-second wait gives doWork time to return first.
     */
    private void reschedulePull() {
        App.sScheduledExecutor.schedule(() -> enqueueWork(120), 5, TimeUnit.SECONDS);
    }
}
