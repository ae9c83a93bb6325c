/*
 * Turns security event push payloads into system notifications for zone and lock events.
 * handleEventNotification drops payloads whose device is unknown or suspended, or that lack a
 * bodyKey. It then branches on the bodyKey family: open/close, momentary, or lock. For zone events
 * it derives a zone index and name and a component type, and picks a message string by component.
 * For lock events it resolves a lock name from a node id. The getX helpers fall back step by step
 * from the payload to local database tables to default strings. sendNotification posts one
 * notification per device and kind and schedules its auto-dismissal.
 */
package com.telvilix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.util.Features;
import com.telvilix.util.NotificationUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class EventNotificationHandler {

    private EventNotificationHandler() {}

    /**
     * Takes the lock name from bodyArgs[0] first, then from the Z-Wave device table by device and
     * node id, then a default. Example: node 5 with no name gives the lock string followed by "
     * 5", and node -1 gives the unknown-device string. It throws when bodyArgs doesn't parse as a
     * JSON array with an element 0.
     */
    private static String getLockName(Map<String, String> data, String deviceId, int nodeId) throws Exception {
        final Context     context = App.getInstance();
        final JSONArray bodyArgs = new JSONArray(data.get("bodyArgs"));
        String         lockName  = bodyArgs.getString(0);
        if (TextUtils.isEmpty(lockName) && nodeId > -1) {
            Cursor cur = context.getContentResolver().query(ZWaveDevicesTable.CONTENT_URI, new String[]{ "friendly_name" }, "device_id_fkey = ? AND _id = ?", new String[]{ deviceId, String.valueOf(nodeId) }, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    lockName = cur.getString(cur.getColumnIndexOrThrow("friendly_name"));
                }
                cur.close();
            }
        }
        if (TextUtils.isEmpty(lockName)) {
            if (nodeId > -1) {
                lockName = context.getString(R.string.lock) + " " + nodeId;
            } else {
                lockName = context.getString(R.string.unknown_device);
            }
        }
        return lockName;
    }

    /**
     * Prefers the nodeId field and falls back to nodeId inside the json field; returns -1 when
     * both are missing or either fails to parse, and callers read -1 as no node.
     */
    private static int getNodeId(Map<String, String> data) {
        int nodeId;
        String nodeIdStr = data.get("nodeId");
        if (TextUtils.isEmpty(nodeIdStr)) {
            String json = data.get("json");
            if (TextUtils.isEmpty(json)) return -1;
            try {
                nodeId = new JSONObject(json).getInt("nodeId");
            } catch (Exception e) {
                return -1;
            }
        } else {
            try {
                nodeId = Integer.parseInt(nodeIdStr);
            } catch (Exception e) {
                return -1;
            }
        }
        return nodeId;
    }

    /**
     * Same fallback order as getNodeId, but the json field's key is indexFirst; -1 means no zone
     * index.
     */
    private static int getZoneIndex(Map<String, String> data) {
        int zoneIndex;
        String zoneIndexStr = data.get("zoneIndex");
        if (TextUtils.isEmpty(zoneIndexStr)) {
            String json = data.get("json");
            if (TextUtils.isEmpty(json)) return -1;
            try {
                zoneIndex = new JSONObject(json).getInt("indexFirst");
            } catch (Exception e) {
                return -1;
            }
        } else {
            try {
                zoneIndex = Integer.parseInt(zoneIndexStr);
            } catch (Exception e) {
                return -1;
            }
        }
        return zoneIndex;
    }

    /**
     * Takes the zone name from bodyArgs[0], then from the zones table by device and zone index,
     * then a default. It throws when bodyArgs is not a JSON array with an element 0.
     */
    private static String getZoneName(Map<String, String> data, String deviceId, int zoneIndex) throws Exception {
        final Context     context = App.getInstance();
        final JSONArray bodyArgs = new JSONArray(data.get("bodyArgs"));
        String         zoneName  = bodyArgs.getString(0);
        if (TextUtils.isEmpty(zoneName) && zoneIndex > -1) {
            Cursor cur = context.getContentResolver().query(HelixZonesTable.CONTENT_URI, new String[]{ "name" }, "device_id_fkey = ? AND zone_index = ?", new String[]{ deviceId, String.valueOf(zoneIndex) }, null);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    zoneName = cur.getString(cur.getColumnIndexOrThrow("name"));
                }
                cur.close();
            }
        }
        // Only a name that was found is passed through the device type's text-token translation;
        // the defaults below are used as they are.
        if (!TextUtils.isEmpty(zoneName)) {
            DeviceType deviceType = DeviceType.determineDeviceType(deviceId);
            if (deviceType == DeviceType.SIMON_CONNECT) {
                zoneName = IgmZoneTextToken.getZoneName(zoneName);
            } else if (DeviceType.isAlderWtp(deviceType)) {
                zoneName = WtpZoneTextToken.getZoneName(zoneName);
            }
        } else if (zoneIndex > -1) {
            // The format argument is 1-based: zone index 0 is shown as zone 1.
            zoneName = context.getString(R.string.zone_name_default, zoneIndex + 1);
        } else {
            zoneName = context.getString(R.string.unknown_zone);
        }
        return zoneName;
    }

    /**
     * Checks the device, bodyKey and feature gates, builds a message for the three bodyKey
     * families, checks that the channel is enabled, and posts. Every unmatched case returns
     * without notifying. Any exception from the name helpers ends in the outer catch, and no
     * notification is posted.
     */
    static void handleEventNotification(Map<String, String> data) {
        final String   message;
        final Context  context  = App.getInstance();
        final String   deviceId = data.get("deviceId");
        if (TextUtils.isEmpty(deviceId)) return;
        final boolean  validDeviceId;
        // The device must have a row in the devices table with suspended = 0; a null cursor also
        // counts as invalid.
        Cursor         cur      = context.getContentResolver().query(DevicesTable.CONTENT_URI, new String[]{ "device_id" }, "device_id = ? AND suspended = 0", new String[]{ deviceId }, null);
        if (cur != null) {
            validDeviceId = cur.getCount() > 0;
            cur.close();
        } else {
            validDeviceId = false;
        }
        if (!validDeviceId) return;
        String   bodyKey  = data.get("bodyKey");
        if (TextUtils.isEmpty(bodyKey)) return;
        boolean  isLockNotif = false;
        // The security-notification feature gates only payloads that carry a zoneIndex key, so
        // lock payloads without one pass.
        if (data.containsKey("zoneIndex") && !Features.getInstance().showSecurityNotifications(deviceId)) return;
        try {
            if (bodyKey.equals("OPEN_ACTIVE") || bodyKey.equals("OPEN_INACTIVE")) {
                int       zoneIndex = getZoneIndex(data);
                String    zoneName  = getZoneName(data, deviceId, zoneIndex);
                Component component;
                String    deviceType = data.get("deviceType");
                String    inputIndex = data.get("inputIndex");
                // 16 is the default input index, used when inputIndex is missing or unparsable;
                // the flood and temperature cases compare against it.
                int       index      = 16;
                // Without both deviceType and inputIndex, the component comes from the zone index,
                // and index stays 16.
                if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(inputIndex)) {
                    if (zoneIndex > -1) {
                        component = Component.determineByZoneIndex(deviceId, zoneIndex);
                    } else {
                        component = Component.UNKNOWN;
                    }
                } else {
                    try {
                        index = Integer.parseInt(inputIndex);
                    } catch (Exception e) {
                        index = 16;
                    }
                    component = Component.getFromValue(deviceType, index);
                }
                // No component means no notification.
                if (component == Component.UNKNOWN) return;
                boolean isActive = bodyKey.equals("OPEN_ACTIVE");
                switch (component) {
                    case HEAT_SENSOR:
                        message = context.getString(R.string.zone_hi_temp_notification, zoneName);
                        break;
                    case MICRO:
                    case LL_DWS:
                    case TILT:
                    case MEMS_TILT:
                    case OUTDOOR_DWS:
                    case DWS:
                    case EIGHT_ZONE:
                        if (isActive) {
                            message = context.getString(R.string.zone_open_notification, zoneName);
                        } else {
                            message = context.getString(R.string.zone_closed_notification, zoneName);
                        }
                        break;
                    case EI_CO:
                    case CO:
                        message = context.getString(R.string.zone_co_notification, zoneName);
                        break;
                    case FLOOD_SENSOR:
                    case HOME_DISASTER:
                        // Example: inputIndex "128" gives the low-temperature text, "16" or a
                        // missing value gives high temperature, and any other value such as "1"
                        // gives the leak text.
                        if (index == 16) {
                            message = context.getString(R.string.zone_hi_temp_notification, zoneName);
                        } else if (index == 128) {
                            message = context.getString(R.string.zone_low_temp_notification, zoneName);
                        } else {
                            message = context.getString(R.string.zone_leak_notification, zoneName);
                        }
                        break;
                    case SMOKE:
                        message = context.getString(R.string.zone_smoke_notification, zoneName);
                        break;
                    case TEMPERATURE:
                        // Any index other than 16 selects low temperature.
                        if (index == 16) {
                            message = context.getString(R.string.zone_hi_temp_notification, zoneName);
                        } else {
                            message = context.getString(R.string.zone_low_temp_notification, zoneName);
                        }
                        break;
                    case PENDANT_PANIC:
                    case PIR:
                    case INDOOR_PIR:
                    case OPTEX_360_PIR:
                    case OUTDOOR_PIR:
                    case ECOLINK_PIR:
                    case GLASS_BREAK:
                    case UNKNOWN:
                    // Motion, glass-break and panic sensors get no open/close notification; they
                    // are handled by the momentary branch.
                    default:
                        return;
                }
            } else if (bodyKey.equals("MOMENTARY_OPEN_ACTIVE")) {
                int       zoneIndex = getZoneIndex(data);
                String    zoneName  = getZoneName(data, deviceId, zoneIndex);
                Component component;
                String    deviceType = data.get("deviceType");
                String    inputIndex = data.get("inputIndex");
                if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(inputIndex)) {
                    if (zoneIndex > -1) {
                        component = Component.determineByZoneIndex(deviceId, zoneIndex);
                    } else {
                        component = Component.UNKNOWN;
                    }
                } else {
                    int index;
                    try {
                        index = Integer.parseInt(inputIndex);
                    } catch (Exception e) {
                        index = 16;
                    }
                    component = Component.getFromValue(deviceType, index);
                }
                if (component == Component.UNKNOWN) return;
                switch (component) {
                    case PIR:
                    case INDOOR_PIR:
                    case OPTEX_360_PIR:
                    case OUTDOOR_PIR:
                    case ECOLINK_PIR:
                        message = context.getString(R.string.zone_motion_notification, zoneName);
                        break;
                    case GLASS_BREAK:
                        message = context.getString(R.string.zone_glass_break_notification, zoneName);
                        break;
                    case PENDANT_PANIC:
                        message = context.getString(R.string.zone_panic_notification, zoneName);
                        break;
                    case HEAT_SENSOR:
                    case MICRO:
                    case LL_DWS:
                    case TILT:
                    case MEMS_TILT:
                    case OUTDOOR_DWS:
                    case DWS:
                    case EIGHT_ZONE:
                    case EI_CO:
                    case CO:
                    case FLOOD_SENSOR:
                    case HOME_DISASTER:
                    case SMOKE:
                    case TEMPERATURE:
                    case UNKNOWN:
                    default:
                        return;
                }
            } else if (bodyKey.startsWith("LOCK")) {
                isLockNotif = true;
                int    nodeId   = getNodeId(data);
                String lockName = getLockName(data, deviceId, nodeId);
                if (bodyKey.equals("LOCK_LOCKED")) {
                    message = context.getString(R.string.lock_locked_notification, lockName);
                } else if (bodyKey.equals("LOCK_UNLOCKED")) {
                    message = context.getString(R.string.lock_unlocked_notification, lockName);
                } else if (bodyKey.equals("LOCK_JAMMED")) {
                    message = context.getString(R.string.lock_jammed_notification, lockName);
                } else {
                    return;
                }
            } else {
                return;
            }
            // The channel follows the event family, and a disabled channel drops the notification
            // after the message has been built.
            if (TextUtils.isEmpty(message)) return;
            final String title   = context.getString(R.string.notif_security_event);
            final String channel = isLockNotif ? "lock_events" : "zone_events";
            if (!NotificationUtil.getInstance().isChannelEnabled(channel)) return;
            sendNotification(deviceId, title, message, isLockNotif);
        } catch (Exception e) {
            // Exceptions from the JSON parsing in the name helpers are logged here, and nothing is
            // posted.
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification that opens MainActivity, grouped under the app name and tagged by
     * device.
     */
    private static void sendNotification(String deviceId, String title, String message, boolean isLockEvent) {
        final Context context = App.getInstance();
        final Intent  intent  = new Intent(context, MainActivity.class);
        final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.FLAG_UPDATE_CURRENT;
        String group = context.getString(R.string.app_name);
        // With no device id, the app name serves as both tag and request code, and no deviceId
        // extra is added.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = group;
        } else {
            intent.putExtra("deviceId", deviceId);
        }
        // The request code is derived from the tag, so each device keeps its own PendingIntent and
        // deviceId extra.
        final PendingIntent pi = PendingIntent.getActivity(context, deviceId.hashCode(), intent, flags);
        String      channel      = isLockEvent ? "lock_events" : "zone_events";
        Notification.Builder builder = new Notification.Builder(context, channel)
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setGroup(group)
                .setSortKey(String.valueOf(System.currentTimeMillis()))
                .setShowWhen(true)
                .setContentIntent(pi)
                .setStyle(new Notification.BigTextStyle().bigText(message));
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // The id depends only on the kind, and the tag is the device, so each device shows at most
        // one zone and one lock notification, and a newer event replaces the older one.
        int id = isLockEvent ? R.string.notif_channel_name_lock_events : R.string.notif_channel_name_zone_events;
        notificationManager.notify(deviceId, id, builder.build());
        // Auto-dismissal is scheduled with the same tag and id used to post, so it targets this
        // notification.
        NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, id);
    }

}
