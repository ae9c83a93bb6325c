/*
 * Turns an incoming chat push payload into either an in-app broadcast or a system messaging
 * notification. handleChatNotification filters the payload, builds a title from the device name
 * and, for event chats, an alarm type, and parses the creation time. It then broadcasts the
 * message locally when that device's chat is on screen, and otherwise calls sendChatNotification.
 * The event-to-alarm lookup blocks on the shared main executor for up to ten seconds. Its results
 * are cached in sEventAlarms, which sendChatNotification reads again to choose a large icon.
 */
package com.telvilix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.fragments.chat.ChatsPagerFragment;
import com.telvilix.fragments.chat.Message;
import com.telvilix.fragments.chat.User;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.receivers.ChatNotificationReplyReceiver;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Features;
import com.telvilix.util.NotificationUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ChatNotificationHandler {

    private static final String TAG = ChatNotificationHandler.class.getSimpleName();
    /**
     * Parses dateCreated values with millisecond precision and a literal Z; the static block sets
     * the zone to GMT so the text is read as UTC rather than device-local time.
     */
    private static final SimpleDateFormat  sUTCFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    /**
     * Cache from event id to alarm type, written only after a successful lookup, so an event whose
     * code maps to no type is looked up again on its next message.
     */
    public  static final ConcurrentHashMap<String, AlarmType> sEventAlarms = new ConcurrentHashMap<>();

    static {
        sUTCFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    private ChatNotificationHandler() {}

    /**
     * Returns the name column of the first row for this device id, or null when there is no cursor
     * or no row; the caller treats null as an empty title prefix.
     */
    private static String getDeviceName(String deviceId) {
        Context      context = App.getInstance();
        Cursor         cur   = context.getContentResolver().query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId), new String[]{ "name" }, null, null, null);
        String deviceName   = null;
        if (cur != null) {
            if (cur.moveToFirst()) {
                deviceName = cur.getString(cur.getColumnIndexOrThrow("name"));
            }
            cur.close();
        }
        return deviceName;
    }

    // Looks up the event on the main executor and waits up to 10 seconds for its signal event code
    private static int getEventCode(final String eventId) {
        CountDownLatch latch     = new CountDownLatch(1);
        // A one-element array lets the lambda hand back its result; it stays 0 when the JSON is
        // empty, parsing fails or the wait times out.
        final int[]    eventCode = new int[] { 0 };
        App.sMainExecutor.execute(() -> {
            String json = AlulaRequest.getDeviceEvent(eventId);
            // Counting down before the early return releases the waiting thread at once instead of
            // after the full timeout.
            if (TextUtils.isEmpty(json)) {
                latch.countDown();
                return;
            }
            try {
                eventCode[0] = new JSONObject(json).getJSONObject("data").getJSONObject("attributes").getInt("signalEventCode");
            } catch (Exception e) {
                e.printStackTrace();
            }
            latch.countDown();
        });
        try {
            // The boolean from await is ignored, so a timeout and a failed lookup look the same to
            // the caller: both return 0.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        return eventCode[0];
    }

    /**
     * Builds the title, then chooses between an in-app broadcast and a system notification.
     * Messages the signed-in user wrote and devices without chat messaging are dropped first. The
     * User object for createdBy is updated from the payload's name fields on every message.
     */
    static void handleChatNotification(final Map<String, String> data) {
        if (AccountUser.getSelf().getApiUserId().equals(data.get("createdBy"))) return;
        final String deviceId = data.get("deviceId");
        if (!Features.getInstance().showChatMessaging(deviceId)) return;
        final String                   deviceName = getDeviceName(deviceId);
        final String                   messageId  = data.get("id");
        final String                   message    = data.get("message");
        final String                   eventId    = data.get("eventId");
        final String                   createdAt  = data.get("dateCreated");
        final User                     user       = User.getUser(data.get("createdBy"));
        user.setFirstName(data.get("nameFirst"));
        user.setLastName(data.get("nameLast"));
        user.setUsername(data.get("username"));
        user.setAvatar("userId:" + user.getId());
        final Context context = App.getInstance();
        // Example: device name "Garage" and no eventId give "Garage - " followed by the general
        // chat string; an unknown device name gives a title starting with " - ".
        String title = deviceName != null ? deviceName : "";
        if (TextUtils.isEmpty(eventId)) {
            title += (" - " + context.getString(R.string.general_chat));
        } else {
            AlarmType alarmType = sEventAlarms.get(eventId);
            // On a cache miss the network lookup blocks this thread for up to ten seconds; when no
            // alarm type is found, the title keeps only the device name.
            if (alarmType == null) {
                int eventCode = getEventCode(eventId);
                alarmType = AlarmType.getFromEventCode(eventCode);
                if (alarmType != null) {
                    sEventAlarms.put(eventId, alarmType);
                }
            }
            if (alarmType != null) {
                title += (" - " + context.getString(alarmType.getStringResourceId()));
            }
        }

        Date date;
        try {
            date = sUTCFormatter.parse(createdAt);
        } catch (ParseException pe) {
            pe.printStackTrace();
            // When parsing fails, the message is stamped with the current time rather than
            // dropped.
            date = new Date();
        }

        // Only deliver in-app when the chat for this device is currently on screen
        if (!App.sIsInForeground.get() || (App.sIsInForeground.get() && !MainActivity.sChatVisible.get()) || (App.sIsInForeground.get() && MainActivity.sChatVisible.get() && !ChatsPagerFragment.sDeviceId.equals(deviceId))) {
            sendChatNotification(deviceId, eventId, title, user, message, date.getTime());
            return;
        }

        Message chatMessage = Message.getMessage(messageId);
        chatMessage.setText(message);
        chatMessage.setUser(user);
        chatMessage.setEventId(eventId);
        chatMessage.setCreatedAt(date);

        // The open chat gets the message through an in-process broadcast carrying the device id,
        // event id and the filled Message.
        Intent intent = new Intent("ACTION_NEW_CHAT_MESSAGE");
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("eventId",  eventId);
        intent.putExtra("message",  chatMessage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Appends the message to this conversation's existing notification when one is showing, or
     * creates a new one with an inline reply action. It returns early when the chat_events channel
     * is disabled.
     */
    private static void sendChatNotification(final String deviceId, final String eventId, final String title, final User user, final String message, final long timeStamp) {
        if (!NotificationUtil.getInstance().isChannelEnabled("chat_events")) return;
        final Context      context = App.getInstance();
        final Intent       intent  = new Intent(context, MainActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("eventId",  eventId);
        intent.putExtra("jumpToChat", true);

        // Example: device "d1" with no event gives tag "d1-general", and event "e7" gives "d1-e7";
        // the tag keys both the notification and the PendingIntent request codes.
        final String tag = TextUtils.isEmpty(eventId) ? (deviceId + "-general") : (deviceId + "-" + eventId);
        // From Android 12 (S) a PendingIntent must declare mutability; the content intent needs no
        // changes, so it is immutable.
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;
        final PendingIntent contentIntent = PendingIntent.getActivity(context, tag.hashCode(), intent, flags);

        final NotificationManager        notificationManager = context.getSystemService(NotificationManager.class);
        final StatusBarNotification[] activeNotifications    = notificationManager.getActiveNotifications();

        NotificationCompat.MessagingStyle messagingStyle = null;
        Notification.Builder              notificationBuilder = null;
        for (StatusBarNotification notification : activeNotifications) {
            // Both the id and the tag are compared, so only this conversation is matched.
            if (notification.getId() == R.string.notif_channel_name_chat_events && tag.equals(notification.getTag())) {
                Notification compatNotif = notification.getNotification();
                // Recovering both the old style and its builder keeps earlier messages and the
                // reply action, so the new message extends the conversation rather than replacing
                // it.
                messagingStyle     = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(compatNotif);
                notificationBuilder = Notification.Builder.recoverBuilder(context, compatNotif);
                break;
            }
        }

        // A first notification for this tag gets a reply action whose RemoteInput result key is
        // text_reply, sent to ChatNotificationReplyReceiver with the device, event and title.
        if (notificationBuilder == null) {
            RemoteInput remoteInput = new RemoteInput.Builder("text_reply")
                    .setLabel(context.getString(R.string.reply))
                    .build();

            Intent replyIntent = new Intent(context, ChatNotificationReplyReceiver.class);
            replyIntent.setAction(ChatNotificationReplyReceiver.ACTION_CHAT_REPLY);
            replyIntent.putExtra("deviceId", deviceId);
            replyIntent.putExtra("eventId",  eventId);
            replyIntent.putExtra("title",    title);
            // The reply intent must be mutable so the system can add the typed reply text to it.
            final int replyFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;
            // This reuses tag.hashCode() as its request code, but a broadcast PendingIntent does
            // not collide with the activity one built above.
            final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tag.hashCode(), replyIntent, replyFlags);
            Notification.Action action = new Notification.Action.Builder(Icon.createWithResource(context, R.drawable.ic_send), context.getString(R.string.reply), pendingIntent).addRemoteInput(remoteInput).build();

            notificationBuilder = new Notification.Builder(context, "chat_events")
                    .setSmallIcon(R.drawable.ic_notif)
                    .setContentIntent(contentIntent)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setWhen(timeStamp)
                    .setShowWhen(true)
                    .setGroup(deviceId)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .addAction(action);
        }

        // The style is rebuilt on every message: Person-based on Android P and later, name-based
        // before.
        Notification.MessagingStyle messagingStyleNew;
        String mePerson = context.getString(R.string.me);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Person self = new Person.Builder().setKey(AccountUser.getSelf().getApiUserId()).setName(mePerson).build();
            messagingStyleNew = new Notification.MessagingStyle(self);
        } else {
            messagingStyleNew = new Notification.MessagingStyle(mePerson);
        }
        messagingStyleNew.setConversationTitle(title);

        if (messagingStyle != null) {
            for (NotificationCompat.MessagingStyle.Message msg : messagingStyle.getMessages()) {
                // Only each earlier message's text, timestamp and sender name are copied; the
                // sender's Person key is not carried over.
                messagingStyleNew.addMessage(new Notification.MessagingStyle.Message(msg.getText(), msg.getTimestamp(), msg.getPerson().getName()));
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Person person = new Person.Builder().setName(user.getName()).setKey(user.getId()).build();
            messagingStyleNew.addMessage(new Notification.MessagingStyle.Message(message, timeStamp, person));
        } else {
            messagingStyleNew.addMessage(new Notification.MessagingStyle.Message(message, timeStamp, user.getName()));
        }

        // The large icon and group-conversation flag depend on the cached alarm type, so they
        // apply only after a lookup has succeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(eventId)) {
            AlarmType alarmType = sEventAlarms.get(eventId);
            if (alarmType != null) {
                notificationBuilder.setLargeIcon(Icon.createWithResource(context, alarmType.getIconResourceId()));
                messagingStyleNew.setGroupConversation(true);
            }
        }

        notificationBuilder.setStyle(messagingStyleNew);
        // Posting with the same tag and fixed id replaces the conversation's previous notification
        // in place.
        notificationManager.notify(tag, R.string.notif_channel_name_chat_events, notificationBuilder.build());
    }

}
