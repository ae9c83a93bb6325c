/*
 * Handles an inline reply typed into a chat notification. The reply is sent to the server on
 * App.sMainExecutor, and the conversation notification is then rebuilt with the new message
 * appended. The existing notification is found by its tag and id, and its messages are copied into
 * a fresh MessagingStyle. If no such notification is showing, a new one is built that opens
 * MainActivity. The sender id and timestamp come from the server response, falling back to the
 * current user and the device clock when it cannot be parsed.
 */
package com.telvilix.receivers;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.services.ChatNotificationHandler;
import com.telvilix.users.AccountUser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class ChatNotificationReplyReceiver extends BroadcastReceiver {
    /**
     * The action string is built from the package name when the class loads, so App.getInstance()
     * must already return the application by then.
     */
    public static final String ACTION_CHAT_REPLY = App.getInstance().getPackageName() +
            ".ACTION_CHAT_REPLY";

    private static final String TAG = ChatNotificationReplyReceiver.class.getSimpleName();
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat sUTCFormatter
            = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    static {
        // With GMT set, the literal trailing 'Z' in server timestamps is read as UTC.
        sUTCFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action) || !ACTION_CHAT_REPLY.equals(action)) {
            return;
        }

        Bundle remoteInputResults = RemoteInput.getResultsFromIntent(intent);
        if (remoteInputResults == null) {
            return;
        }

        // Only a reply stored under the "text_reply" key is read, and an empty reply ends
        // processing.
        final CharSequence text = remoteInputResults.getCharSequence("text_reply");
        if (TextUtils.isEmpty(text)) {
            return;
        }

        final String deviceId = intent.getStringExtra("deviceId");
        final String eventId = intent.getStringExtra("eventId");
        final String deviceName = intent.getStringExtra("title");
        // For example, deviceId "d1" with eventId "e7" gives "d1-e7", and no eventId gives
        // "d1-general". The same tag finds and reposts the notification, and its hashCode is the
        // PendingIntent request code.
        final String notificationTag = TextUtils.isEmpty(eventId)
                ? deviceId + "-general" : deviceId + "-" + eventId;

        // The network call runs off the receiver thread. An empty server response drops the reply
        // without touching the notification.
        App.sMainExecutor.execute(() -> {
            String response = AlulaRequest.sendChatMessage(deviceId, eventId, text);
            if (TextUtils.isEmpty(response)) {
                return;
            }

            String userId;
            long msgTimestamp;
            // The sender and time are read from data.attributes.createdBy and dateCreated. Any
            // missing field or parse failure switches to the fallback values.
            try {
                JSONObject messageObject = new JSONObject(response);
                messageObject = messageObject.getJSONObject("data");
                messageObject = messageObject.getJSONObject("attributes");

                userId = messageObject.getString("createdBy");

                final String time = messageObject.getString("dateCreated");
                msgTimestamp = sUTCFormatter.parse(time).getTime();
            } catch (Exception e) {
                e.printStackTrace();
                userId = AccountUser.getSelf().getApiUserId();
                msgTimestamp = System.currentTimeMillis();
            }

            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.MessagingStyle messagingStyle = null;
            Notification.Builder notificationBuilder = null;

            StatusBarNotification[] activeBarNotifications = manager.getActiveNotifications();
            Notification n;
            for (StatusBarNotification sbn : activeBarNotifications) {
                // Matches on the notification id and tag; the id is the resource value of the chat
                // channel name string. Only this conversation's notification is recovered.
                if (sbn.getId() == R.string.notif_channel_name_chat_events
                        && notificationTag.equals(sbn.getTag())) {
                    n = sbn.getNotification();
                    messagingStyle = NotificationCompat.MessagingStyle
                            .extractMessagingStyleFromNotification(n);
                    // The recovered builder keeps the existing notification's settings, and only
                    // its style is replaced below.
                    notificationBuilder = Notification.Builder.recoverBuilder(context, n);
                    break;
                }
            }

            // No matching notification is showing, so a new one is built whose tap opens
            // MainActivity with jumpToChat set.
            if (notificationBuilder == null) {
                Intent launchAlarmActivityIntent = new Intent(context, MainActivity.class);
                launchAlarmActivityIntent.putExtra("deviceId", deviceId);
                launchAlarmActivityIntent.putExtra("eventId", eventId);
                launchAlarmActivityIntent.putExtra("jumpToChat", true);
                // Android S and later require an explicit mutability flag on PendingIntents.
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_UPDATE_CURRENT;
                final PendingIntent contentIntent = PendingIntent.getActivity(context,
                        notificationTag.hashCode(), launchAlarmActivityIntent, flags);
                notificationBuilder = new Notification.Builder(context, "chat_events")
                        .setSmallIcon(R.drawable.ic_notif)
                        .setContentIntent(contentIntent)
                        .setContentTitle(deviceName)
                        .setContentText(text)
                        .setCategory(Notification.CATEGORY_MESSAGE)
                        .setGroup(deviceId)
                        .setAutoCancel(true)
                        .setWhen(msgTimestamp);
            }

            final String myName = context.getString(R.string.me);
            Notification.MessagingStyle.Message message;
            List<NotificationCompat.MessagingStyle.Message> messages;
            Notification.MessagingStyle newStyle;
            // On Android P and later, the "me" sender is a Person keyed by userId. Older versions
            // use the plain name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Person user = new Person.Builder().setKey(userId).setName(myName).build();
                newStyle = new Notification.MessagingStyle(user);
            } else {
                newStyle = new Notification.MessagingStyle(myName);
            }
            newStyle.setConversationTitle(deviceName);
            // Earlier messages are rebuilt with only their text, timestamp and sender name.
            if (messagingStyle != null) {
                messages = messagingStyle.getMessages();
                for (NotificationCompat.MessagingStyle.Message m : messages) {
                    message = new Notification.MessagingStyle
                            .Message(m.getText(), m.getTimestamp(), m.getPerson().getName());
                    newStyle.addMessage(message);
                }
            }

            Notification.MessagingStyle.Message newMessage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Person user = new Person.Builder().setName(myName).setKey(userId).build();
                newMessage = new Notification.MessagingStyle.Message(text, msgTimestamp, user);
            } else {
                newMessage = new Notification.MessagingStyle.Message(text, msgTimestamp, myName);
            }
            newStyle.addMessage(newMessage);

            // When ChatNotificationHandler.sEventAlarms has an alarm type for this event, its icon
            // becomes the large icon and the chat is marked as a group conversation. This applies
            // only on P and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    && !TextUtils.isEmpty(eventId)) {
                AlarmType alarmType = ChatNotificationHandler.sEventAlarms.get(eventId);
                if (alarmType != null) {
                    Icon icon = Icon.createWithResource(context, alarmType.getIconResourceId());
                    notificationBuilder.setLargeIcon(icon);
                    newStyle.setGroupConversation(true);
                }
            }

            notificationBuilder.setStyle(newStyle);

            // Posting under the same tag and id used in the search replaces the existing
            // conversation notification instead of adding a second one.
            manager.notify(notificationTag, R.string.notif_channel_name_chat_events,
                    notificationBuilder.build());
        });
    }
}
