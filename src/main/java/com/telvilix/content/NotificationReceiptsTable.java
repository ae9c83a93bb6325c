/*
 * Schema for a table that keeps at most one receipt row per device.
 */
package com.telvilix.content;

import android.net.Uri;

public interface NotificationReceiptsTable {
    Uri    CONTENT_URI    = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + NotificationReceiptsTable.TABLE_NAME);
    String TABLE_NAME     = "notification_receipts";
    String ROW_ID         = "_id";
    String DEVICE_ID_FKEY = "device_id_fkey";

    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
            ROW_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
            DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE UNIQUE ON CONFLICT IGNORE, " +
        "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE" +
    ")";
}
