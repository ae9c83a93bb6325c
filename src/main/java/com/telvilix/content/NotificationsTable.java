/*
 * Defines the notifications table and its content URI: per-device rows identified by event type,
 * event text and device type. The event and action text columns default to '{}'.
 */
package com.telvilix.content;

import android.net.Uri;

public interface NotificationsTable {
    Uri    CONTENT_URI       = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + NotificationsTable.TABLE_NAME);
    String TABLE_NAME        = "notifications";
    String NOTIF_ID          = "_id";
    String DEVICE_ID_FKEY    = "device_id_fkey";
    String PUSH_ENABLED      = "push_enabled";
    /**
     * The DESIRED_ columns are nullable text with no default. Their counterparts PUSH_ENABLED and
     * EVENT start at 0 and '{}'.
     */
    String DESIRED_PUSH      = "desired_push";
    String EVENT             = "event";
    String DESIRED_EVENT     = "desired_event";
    String EVENT_TYPE        = "event_type";
    String DEVICE_TYPE_ID    = "device_type_id";
    String ACTION            = "action";
    String IS_NEW            = "is_new";

    /**
     * The UNIQUE clause includes the EVENT text, so rows that differ only in that text are both
     * kept. An exact repeat of device, event type, event and device type is ignored.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            NOTIF_ID + " TEXT PRIMARY_KEY COLLATE NOCASE, " +
            DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, " +
            PUSH_ENABLED + " INTEGER DEFAULT 0, " +
            DESIRED_PUSH + " TEXT, " +
            EVENT + " TEXT DEFAULT '{}', " +
            DESIRED_EVENT + " TEXT, " +
            EVENT_TYPE + " TEXT NOT NULL ON CONFLICT IGNORE, " +
            DEVICE_TYPE_ID + " INTEGER NOT NULL ON CONFLICT IGNORE, " +
            ACTION + " TEXT DEFAULT '{}', " +
            IS_NEW + " INTEGER DEFAULT 0, " +
        "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE " +
            "UNIQUE (" +
            DEVICE_ID_FKEY + ", " +
            EVENT_TYPE + ", " +
            EVENT + ", " +
            DEVICE_TYPE_ID + ")" +
            " ON CONFLICT IGNORE)";
}
