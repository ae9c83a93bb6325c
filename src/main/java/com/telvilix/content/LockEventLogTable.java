/*
 * Declares the lock event log schema: column names, a content URI and the CREATE TABLE text to run
 * when the database is built. Each row belongs to one device and one Z-Wave node of that device.
 * Because of IF NOT EXISTS, running it again on an existing table does nothing.
 */
package com.telvilix.content;

import android.net.Uri;

public interface LockEventLogTable {
    /**
     * TABLE_NAME is qualified by the interface name, which lets this earlier line use it. As a
     * compile-time constant it is inlined, so the URI ends in lock_event_logs.
     */
    Uri    CONTENT_URI       = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + LockEventLogTable.TABLE_NAME);
    String TABLE_NAME        = "lock_event_logs";
    String ROW_ID            = "_id";
    String RECORD_NUMBER     = "record_number";
    String DEVICE_ID_FKEY    = "device_id_fkey";
    String ZWAVE_NODE_ID_FKEY= "zwave_node_id_fkey";
    String TIMESTAMP         = "timestamp";
    String EVENT_DESCRIPTION = "event_desc";
    /**
     * TIMESTAMP is text, but this column is an integer defaulting to 0, so ORDER BY on it compares
     * numbers rather than strings.
     */
    String TIMESTAMP_SORT    = "timestamp_sort";
    String USER_ID           = "user_id";

    /**
     * The (node, device) key matches the UNIQUE pair in ZWaveDevicesTable. A row that repeats
     * node, device, timestamp and record number is silently dropped, so inserting the same log
     * twice leaves one copy.
     */
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
        + ROW_ID             + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + RECORD_NUMBER      + " INTEGER NOT NULL ON CONFLICT IGNORE, "
        + DEVICE_ID_FKEY     + " TEXT NOT NULL ON CONFLICT IGNORE, "
        + ZWAVE_NODE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
        + TIMESTAMP          + " TEXT NOT NULL ON CONFLICT IGNORE, "
        + EVENT_DESCRIPTION  + " TEXT NOT NULL ON CONFLICT IGNORE, "
        + TIMESTAMP_SORT     + " INTEGER DEFAULT 0, "
        + USER_ID            + " INTEGER NOT NULL ON CONFLICT IGNORE, "
        + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES devices (device_id) ON DELETE CASCADE, "
        + "FOREIGN KEY (" + ZWAVE_NODE_ID_FKEY + ", " + DEVICE_ID_FKEY + ") REFERENCES " + ZWaveDevicesTable.TABLE_NAME + " (" + ZWaveDevicesTable.NODE_ID + ", " + ZWaveDevicesTable.DEVICE_ID_FKEY + ") ON DELETE CASCADE, "
        + "UNIQUE (" + ZWAVE_NODE_ID_FKEY + ", " + DEVICE_ID_FKEY + ", " + TIMESTAMP + ", " + RECORD_NUMBER + ") ON CONFLICT IGNORE" + ")";
}
