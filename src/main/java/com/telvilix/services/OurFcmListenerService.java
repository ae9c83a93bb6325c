/*
 * Receives Firebase push messages and token refreshes, and turns pushes into notifications or
 * hands them to handler classes. onMessageReceived drops every message while the app's
 * notifications are off, then routes by payload keys: a plain "alert" string is parsed here and
 * posted by sendOldSecurityNotification, a "json" payload goes to EventNotificationHandler, and
 * payloads with "category" or "eventType" go to the security, camera or chat handlers. Before
 * posting, the alert path looks the panel up by name through getDeviceIdByName when no deviceId
 * came with it, and nudges the shared web socket for that device. onNewToken stores the new token
 * and, when the current session allows it, registers it with the server.
 */
package com.telvilix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.NotificationReceiptsTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.SubscriptionManager;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.Features;
import com.telvilix.util.Persistence;
import com.telvilix.util.NotificationUtil;

import java.util.Map;

public class OurFcmListenerService extends FirebaseMessagingService {

    public static final String TAG = OurFcmListenerService.class.getSimpleName();

    /**
     * Finds a device id for an alert that only carries a display name. Only non-suspended,
     * interactive panel rows match, and if several panels share the name the first row the
     * provider returns wins; no match or a null cursor yields null.
     */
    private String getDeviceIdByName(String deviceName) {
        String deviceId = null;
        String selection = "suspended = 0 AND interactive = 1 AND is_panel = 1";
        selection += " AND name = ?";
        String selectionArgs[] = {deviceName};
        Cursor cursor = getContentResolver().query(DevicesTable.CONTENT_URI, new String[]{"device_id"},
                selection, selectionArgs, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
            }
            cursor.close();
        }
        return deviceId;
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (!NotificationManagerCompat.from(OurFcmListenerService.this).areNotificationsEnabled()) {
            return;
        }
        // Payloads without "category" or "eventType" use the older formats: a readable "alert"
        // string or a "json" blob.
        if (!(data.containsKey("category") || data.containsKey("eventType"))) {
            if (data.containsKey("alert")) {
                final String channelId;
                String deviceId = data.get("deviceId");
                String alert = data.get("alert");
                if (TextUtils.isEmpty(alert)) {
                    return;
                }
                alert = alert.trim();
                if (TextUtils.isEmpty(alert)) {
                    return;
                }
                try {
                    // Turns "Front Door - Alarm" into "Front Door\r\nAlarm", so the first line is
                    // the device name used for the lookup below and the notification text shows
                    // each part on its own line.
                    alert = alert.replace(" - ", "\r\n");
                    String deviceName = alert.split("\r\n")[0];
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = getDeviceIdByName(deviceName);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // The second " - " separated part, lowercased, picks the channel. An alert without
                // one goes to misc_events.
                String[] parts = alert.toLowerCase().split("\r\n");
                String type = parts.length > 1 ? parts[1] : "";
                // "alarm" is tested before "arm" because it contains "arm"; "Front Door - Alarm"
                // lands in alarm_events while "Front Door - Disarmed" lands in arming_events.
                if (type.contains("alarm") || type.contains("confirm")) {
                    channelId = "alarm_events";
                } else if (type.contains("arm") || type.contains("cancel")) {
                    channelId = "arming_events";
                } else {
                    channelId = "misc_events";
                }
                if (!NotificationUtil.getInstance().isChannelEnabled(channelId)) {
                    return;
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    // With the app in the background, the socket is prodded so data for the device
                    // is current when the user opens it. When it is connected and subscribed,
                    // current data is fetched; when it is not subscribed, it is subscribed; when
                    // it is subscribed but disconnected, it is reconnected.
                    if (!App.sIsInForeground.get()) {
                        SharedWebSocket webSocket = SharedWebSocket.getInstance();
                        if (webSocket.isConnected() && webSocket.isSubscribedToDevice(deviceId)) {
                            // deviceId may be reassigned above, so the lambda needs this
                            // effectively final copy.
                            final String finalDeviceId = deviceId;
                            App.sMainExecutor.execute(()-> webSocket.getCurrentHelixData(finalDeviceId));
                        } else if (!webSocket.isSubscribedToDevice(deviceId)) {
                            webSocket.subscribeToDevice(deviceId);
                        } else if (!webSocket.isConnected()) {
                            webSocket.connect();
                        }
                    }
                    // Runs whether or not the app is in the foreground.
                    SubscriptionManager.getInstance().protect(deviceId);
                }
                sendOldSecurityNotification(deviceId, getString(R.string.notif_security_event), alert, channelId);
            } else if (data.containsKey("json")) {
                EventNotificationHandler.handleEventNotification(data);
            }
        } else {
            String category = data.get("category");
            String eventType = data.get("eventType");
            if ("security".equals(category)) {
                SecurityNotificationHandler.handleSecurityNotification(data);
            } else if ("video".equals(category) || "motiondetect".equals(eventType)) {
                CameraNotificationHandler.handleVideoNotification(data);
            } else if ("doorbell".equals(category)) {
                CameraNotificationHandler.handleDoorbellNotification(data);
            } else if ("chat".equals(category)) {
                ChatNotificationHandler.handleChatNotification(data);
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(TAG, "FCM Token: " + token);
        // Kept for FcmRegistrationWorker, which registers it again after a sign-in.
        Persistence.saveFcmToken(token);
        // Registration runs only when the current HTTP token reports itself refreshable; otherwise
        // the saved token waits for the worker.
        if (SharedHttpClient.getInstance().getToken().isRefreshable()) {
            App.sMainExecutor.execute(() -> {
                AlulaRequest.registerFcmToken(token, Features.getInstance().isAnySystemInteractive(), false, false);
            });
        }
    }

    /**
     * Posts a notification for an alert-string push. One with a device id is tagged with that id,
     * so a newer alert for the same device replaces the older one, and it also records a receipt
     * and broadcasts the event. One without is tagged with the app name under the misc id.
     */
    private void sendOldSecurityNotification(String deviceId, String title, String message, String channelId) {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        String tag = getString(R.string.app_name);
        // Remember whether a real device was given before the tag fallback replaces it
        boolean hasDeviceId = !TextUtils.isEmpty(deviceId);
        if (!hasDeviceId) {
            deviceId = tag;
        } else {
            notificationIntent.putExtra("deviceId", deviceId);
        }
        // The request code is derived from the tag, so each device keeps its own PendingIntent and
        // deviceId extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, deviceId.hashCode(), notificationIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setShowWhen(true)
                .setCategory(Notification.CATEGORY_EVENT)
                .setSortKey(String.valueOf(System.currentTimeMillis()))
                .setContentIntent(pendingIntent)
                .setStyle(new Notification.BigTextStyle().bigText(message));
        // Alarm notifications stay on screen until cancelled; the rest are bundled in a group
        // keyed by the app name.
        if ("alarm_events".equals(channelId)) {
            builder.setOngoing(true);
        } else {
            builder.setGroup(tag);
        }
        Notification notification = builder.build();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (!hasDeviceId) {
            // Without a device the app name is the tag and the misc id is used, so alerts with no
            // device keep replacing one another.
            notificationManager.notify(deviceId, R.string.notif_channel_name_misc_events, notification);
            NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, R.string.notif_channel_name_misc_events);
        } else {
            // This tag and id pair is the one SecurityNotificationHandler posts with, so either
            // path replaces the other's notification for the same device.
            notificationManager.notify(deviceId, R.string.notif_channel_group_name_security_events, notification);
            NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, R.string.notif_channel_group_name_security_events);
            ContentValues cv = new ContentValues();
            cv.put("device_id_fkey", deviceId);
            // Receipt rows and the ACTION_NEW_EVENT broadcast are only produced when a real device
            // id is known.
            App.getInstance().getContentResolver().insert(NotificationReceiptsTable.CONTENT_URI, cv);
            Intent broadcastIntent = new Intent("ACTION_NEW_EVENT");
            broadcastIntent.putExtra("EXTRA_DEVICE_ID", deviceId);
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(broadcastIntent);
        }
    }

}
