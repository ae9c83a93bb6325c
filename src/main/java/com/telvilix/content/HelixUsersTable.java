/*
 * Declares the helix_users table, one row per user of a device, with its content URI and CREATE
 * TABLE statement. The pair (device_id_fkey, user_number) is the parent key for the user partition
 * and user configuration tables.
 */
package com.telvilix.content;

import android.net.Uri;

public interface HelixUsersTable {
    public static final String TABLE_NAME = "helix_users";

    public static final String DEVICE_ID_FKEY = "device_id_fkey";
    public static final String HELIX_USER_ID = "_id";
    public static final String USER_NUMBER = "user_number";
    public static final String USER_PIN = "user_pin";
    public static final String FOB_INDEX_FKEY = "fob_index_fkey";
    public static final String DISPLAY_NAME = "display_name";
    public static final String UPDATED = "updated";
    public static final String VERSION = "version";

    public static final Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/helix_users");


    /**
     * _id is a TEXT primary key with no conflict clause, so a duplicate _id fails with SQLite's
     * default abort, whereas a duplicate (device, user_number) is ignored. SQLite treats nulls as
     * distinct, so rows with a null user_number never count as duplicates under that UNIQUE
     * clause. fob_index_fkey defaults to -1, and display_name compares case-insensitively.
     */
    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (" +
            HELIX_USER_ID + " TEXT PRIMARY KEY, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + DISPLAY_NAME + " TEXT COLLATE NOCASE, "
            + FOB_INDEX_FKEY + " INTEGER DEFAULT -1, "
            + USER_PIN + " TEXT, "
            + UPDATED + " INTEGER DEFAULT 1, "
            + USER_NUMBER + " INTEGER, "
            + VERSION + " INTEGER, "
            + "FOREIGN KEY ("+DEVICE_ID_FKEY+") REFERENCES devices (device_id) ON DELETE CASCADE, "
            + "UNIQUE ("+DEVICE_ID_FKEY+", "+USER_NUMBER+") ON CONFLICT IGNORE"
            + ")";

}
