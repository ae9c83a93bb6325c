/*
 * Builds a notification from a structured security push. handleSecurityNotification requires a
 * device id plus integer event code, partition and qualifier, and gives up quietly if any is
 * missing or not a number. It nudges the shared web socket, picks the notification channel from
 * the event code's hundreds range, and writes the text: the device name, a detail line for alarm
 * and arming events, and the event time in the panel's time zone. sendSecurityNotification then
 * posts it only if that channel is enabled, records a receipt row and sends a local
 * ACTION_NEW_EVENT broadcast.
 */
package com.telvilix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.NotificationReceiptsTable;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.SubscriptionManager;
import com.telvilix.util.NotificationUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SecurityNotificationHandler {

    private static final String TAG = SecurityNotificationHandler.class.getSimpleName();

    public static void handleSecurityNotification(final Map<String, String> data) {
        int eventCode;
        int partition;
        int eventQualifier;
        String deviceId = data.get("deviceId");
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        String eventCodeValue = data.get("signalEventCode");
        try {
            // A missing key gives parseInt a null, which throws like a malformed number and ends
            // handling here.
            eventCode = Integer.parseInt(eventCodeValue);
        }
        catch (Exception e) {
            Log.d(TAG, "Invalid event code: " + eventCodeValue);
            return;
        }
        String partitionValue = data.get("signalPartition");
        try {
            partition = Integer.parseInt(partitionValue);
        }
        catch (Exception e) {
            Log.d(TAG, "Invalid partition: " + partitionValue);
            return;
        }
        String eventQualifierValue = data.get("signalEventQualifier");
        try {
            eventQualifier = Integer.parseInt(eventQualifierValue);
        }
        catch (Exception e) {
            Log.d(TAG, "Invalid qualifier: " + eventQualifierValue);
            return;
        }
        // Same socket nudge as the alert path: fetch data when connected and subscribed, otherwise
        // subscribe, otherwise reconnect.
        if (!App.sIsInForeground.get()) {
            SharedWebSocket webSocket = SharedWebSocket.getInstance();
            if (webSocket.isConnected() && webSocket.isSubscribedToDevice(deviceId)) {
                App.sMainExecutor.execute(()-> webSocket.getCurrentHelixData(deviceId));
            } else if (!webSocket.isSubscribedToDevice(deviceId)) {
                webSocket.subscribeToDevice(deviceId);
            } else if (!webSocket.isConnected()) {
                webSocket.connect();
            }
        }
        SubscriptionManager.getInstance().protect(deviceId);
        long timestamp = System.currentTimeMillis();
        String timestampValue = data.get("utcTimestamp");
        if (!TextUtils.isEmpty(timestampValue)) {
            try {
                // The server time is capped at the current time, so a stamp from the future shows
                // as now; an unparsable stamp keeps now.
                timestamp = Math.min(Long.parseLong(timestampValue), timestamp);
            }
            catch (Exception ignored) {
            }
        }
        String deviceName = data.get("deviceFriendlyName");
        TimeZone timeZone = TimeZone.getDefault();
        Context context = App.getInstance();
        // The stored device name and time zone take precedence over the payload's name and the
        // phone's zone when they are non-empty. An unknown zone id gives GMT.
        Cursor cursor = context.getContentResolver().query(DevicesTable.CONTENT_URI, new String[]{ "name", "timezone" }, "device_id = ?", new String[]{ deviceId }, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (!TextUtils.isEmpty(name)) {
                    deviceName = name;
                }
                String tz = cursor.getString(cursor.getColumnIndexOrThrow("timezone"));
                if (!TextUtils.isEmpty(tz)) {
                    timeZone = TimeZone.getTimeZone(tz);
                }
            }
            cursor.close();
        }
        StringBuilder builder = new StringBuilder();
        builder.append(deviceName);
        String channelId = null;
        // Event codes map by range: below 200 alarm, 200s supervision, 300s trouble, 400s arming,
        // 500s zone. Codes of 600 and above leave channelId null and are dropped below.
        if (eventCode < 200) {
            channelId = "alarm_events";
            AlarmType alarmType = AlarmType.getFromEventCode(eventCode);
            if (builder.length() > 0) {
                builder.append("\n");
            }
            // An alarm code with no matching AlarmType falls back to the server's event
            // description.
            if (alarmType == null) {
                builder.append(data.get("signalEventDescription"));
            } else {
                builder.append(context.getString(alarmType.getStringResourceId()));
            }
            String zoneAlias = data.get("signalUserZoneAlias");
            if (!TextUtils.isEmpty(zoneAlias)) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(zoneAlias);
            }
        } else if (eventCode < 300) {
            channelId = "supervision_events";
        } else if (eventCode < 400) {
            channelId = "trouble_events";
        } else if (eventCode < 500) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            // The qualifier is checked first, so code 400 with qualifier 1 reads as disarmed; code
            // 441 with any other qualifier reads as armed stay, and other arming codes use the
            // server description.
            if (eventQualifier == 1) {
                builder.append(context.getString(R.string.disarmed));
            } else if (eventCode == 400 || eventCode == 401) {
                builder.append(context.getString(R.string.armed_away));
            } else if (eventCode == 441) {
                builder.append(context.getString(R.string.armed_stay));
            } else {
                builder.append(data.get("signalEventDescription"));
            }
            String userAlias = data.get("signalUserZoneAlias");
            if (!TextUtils.isEmpty(userAlias)) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                // For arming events the alias field names the user who armed or disarmed,
                // formatted through the by_whom string.
                builder.append(context.getString(R.string.by_whom, userAlias));
            }
            channelId = "arming_events";
        } else if (eventCode < 600) {
            channelId = "zone_events";
        }
        if (TextUtils.isEmpty(channelId)) {
            return;
        }
        if (builder.length() > 0) {
            builder.append("\n");
        }
        // The event instant is turned into a Date through a GMT calendar and then a calendar in
        // the panel's zone. The formatter is also set to that zone, so the text shows month, day,
        // year, 12-hour time and zone name as the panel's clock would.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(timestamp);
        Calendar localCalendar = Calendar.getInstance(timeZone);
        localCalendar.setTime(calendar.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy h:mm a zzz", Locale.getDefault(Locale.Category.FORMAT));
        format.setTimeZone(timeZone);
        builder.append(format.format(localCalendar.getTime()));
        sendSecurityNotification(deviceId, partition, timestamp, channelId, builder.toString());
    }

    /**
     * Posts the finished text on the chosen channel, or does nothing if the user has turned that
     * channel off.
     */
    private static void sendSecurityNotification(String deviceId, int partition, long timestamp, String channelId, String message) {
        if (!NotificationUtil.getInstance().isChannelEnabled(channelId)) {
            return;
        }
        Context context = App.getInstance();
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("deviceId", deviceId);
        // MainActivity gets both the device and the partition the event came from.
        intent.putExtra("partition", partition);
        // The request code is derived from the device id, so each device keeps its own
        // PendingIntent and deviceId extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, deviceId.hashCode(), intent,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT));
        String tag = context.getString(R.string.app_name);
        String title = context.getString(R.string.notif_security_event);
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setWhen(timestamp)
                .setCategory(Notification.CATEGORY_EVENT)
                .setShowWhen(true)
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
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Tagging with the device id under one fixed id keeps a single notification per device;
        // each new event replaces the last.
        notificationManager.notify(deviceId, R.string.notif_channel_group_name_security_events, notification);
        NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, R.string.notif_channel_group_name_security_events);
        ContentValues cv = new ContentValues();
        cv.put("device_id_fkey", deviceId);
        App.getInstance().getContentResolver().insert(NotificationReceiptsTable.CONTENT_URI, cv);
        Intent broadcastIntent = new Intent("ACTION_NEW_EVENT");
        broadcastIntent.putExtra("EXTRA_DEVICE_ID", deviceId);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(broadcastIntent);
    }

}
