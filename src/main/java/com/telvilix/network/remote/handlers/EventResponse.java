/*
 * Sends incoming event messages to local broadcasts that the UI listens for. processEvent reads
 * the event name and handles two kinds. Panel signal events are sorted by numeric code into
 * alarm-confirmed, WTP-activated, alarm-received and generic new-event broadcasts. Some codes also
 * store the event time per device in sPanelEventTimestamps. Chat events become a Message with its
 * User and are broadcast only while the app is in the foreground and the chat screen shows that
 * device.
 */
package com.telvilix.network.remote.handlers;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.helix.AlarmType;
import com.telvilix.fragments.chat.ChatsPagerFragment;
import com.telvilix.fragments.chat.Message;
import com.telvilix.fragments.chat.User;
import com.telvilix.fragments.panels.StatusFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class EventResponse {

    private static final String TAG = EventResponse.class.getSimpleName();

    /**
     * Maps a device id to the dateEntered string of its latest alarm-range or 401–499 event.
     * Written only while StatusFragment.sInAlarm is false, and each later event replaces the
     * earlier one.
     */
    public static final ConcurrentHashMap<String, String> sPanelEventTimestamps = new ConcurrentHashMap<>();

    /**
     * The trailing Z is a literal in the pattern, so without the GMT zone set below, times would
     * be parsed in the device's local zone.
     */
    private static final SimpleDateFormat sUTCFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        sUTCFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Any missing required field or bad number is caught and logged, and in that case nothing is
     * broadcast.
     */
    public static void processEvent(JSONObject responseObject) {
        try {
            JSONObject eventObject = responseObject.getJSONObject("data").getJSONObject("event");

            final String name = eventObject.getString("name");
            JSONObject data = eventObject.getJSONObject("data");

            if ("device.signal.new".equals(name)) {
                final String deviceId = data.getString("deviceId");
                final String eventCodeString = data.getString("signalEventCode");
                final String partition = data.getString("signalPartition");

                // A non-numeric code or partition throws here, before any broadcast.
                int eventCode = Integer.parseInt(eventCodeString);
                int partitionInt = Integer.parseInt(partition);

                // Codes 779 and 954 return early, so they never produce ACTION_NEW_EVENT.
                if (eventCode == 779) {
                    Intent intent = new Intent("ACTION_ALARM_CONFIRMED");
                    intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                    intent.putExtra("EXTRA_PARTITION", partitionInt);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    return;

                } else if (eventCode == 954) { // WTP activated
                    Intent intent = new Intent("ACTION_WTP_ACTIVATED");
                    intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                    LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                    return;

                } else if ((eventCode >= 100) && (eventCode < 200)) { // check alarm event records
                    AlarmType type = AlarmType.getFromEventCode(eventCode);
                    if ((type != null) && type.supportsCancelConfirm()) {
                        if (!StatusFragment.sInAlarm) {
                            sPanelEventTimestamps.put(deviceId, data.getString("dateEntered"));
                            Intent intent = new Intent("ACTION_ALARM_EVENT_RECEIVED");
                            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                            intent.putExtra("EXTRA_PARTITION", partitionInt);
                            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
                        }
                    }
                } else if ((eventCode > 400) && (eventCode < 500)) {
                    if (!StatusFragment.sInAlarm) {
                        sPanelEventTimestamps.put(deviceId, data.getString("dateEntered"));
                    }
                }

                // Reached by every signal code except 779 and 954.
                Intent intent = new Intent("ACTION_NEW_EVENT");
                intent.putExtra("EXTRA_DEVICE_ID", deviceId);
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);

            } else if ("device.chat.new".equals(name)) {
                final String deviceId = data.getString("deviceId");
                // do not process events from other deviceIds or while in background
                if (!App.sIsInForeground.get() || !ChatsPagerFragment.sDeviceId.equals(deviceId)) {
                    return;
                }

                String messageId = data.optString("id");
                String eventId = data.optString("eventId");
                String messageText = data.optString("message");
                String userId = data.optString("createdBy");
                // A missing or literal "null" creator is treated as the dispatcher.
                if (TextUtils.isEmpty(userId) || "null".equalsIgnoreCase(userId)) {
                    userId = "dispatcher";
                }

                Date dateCreated;
                String dateCreatedStr = data.optString("dateCreated");
                // A missing or unparsable creation time falls back to the current time.
                if (TextUtils.isEmpty(dateCreatedStr)) {
                    dateCreated = new Date();
                } else {
                    try {
                        dateCreated = sUTCFormatter.parse(dateCreatedStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        dateCreated = new Date();
                    }
                }

                User user = User.getUser(userId);
                // The dispatcher gets a fixed localized name and a resource avatar instead of
                // fields from the payload.
                if ("dispatcher".equalsIgnoreCase(userId)) {
                    user.setFirstName(App.getInstance().getString(R.string.dispatcher));
                    user.setLastName(null);
                    user.setUsername("dispatcher");
                    user.setAvatar("res:2131231317");
                } else {
                    // getString throws if any name field is missing, so such a message is dropped.
                    user.setFirstName(data.getString("nameFirst"));
                    user.setLastName(data.getString("nameLast"));
                    user.setUsername(data.getString("username"));
                    user.setAvatar("userId:" + user.getId());
                }

                Message message = Message.getMessage(messageId);
                message.setText(messageText);
                message.setUser(user);
                message.setEventId(eventId);
                message.setCreatedAt(dateCreated);

                // Uses plain extra keys, unlike the EXTRA_ keys in the signal broadcasts.
                Intent intent = new Intent("ACTION_NEW_CHAT_MESSAGE");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("eventId", eventId);
                intent.putExtra("message", message);
                LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only static members are used, so instances are not allowed.
     */
    private EventResponse() {
    }
}
