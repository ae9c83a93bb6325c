package com.telvilix.content;

import android.net.Uri;

/**
 * Data definition interface for content provider to store panel user data.
 */

public interface DeviceUsersTable {
    String TABLE_NAME = "device_users";

    // database fields for local storage of panel user data object
    String API_ID = "_id"; // primary key
    /**
     * Must match devices.device_id. Rows are removed with the device when foreign keys are
     * enforced.
     */
    String DEVICE_ID_FKEY = "device_id_fkey"; // foreign key from the device table
    /**
     * References api_id in the users table. Inserting a device and user pair that already exists
     * replaces the old row, so each pair keeps one row with the latest panel user index.
     */
    String USER_ID_FKEY = "user_id_fkey"; // foreign key to user table
    // optional field
    String PANEL_USER_INDEX = "panel_user_index";

    // Content provider definitions
    Uri CONTENT_URI = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/" + TABLE_NAME);

    // Create table statement
    String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + API_ID + " TEXT PRIMARY KEY NOT NULL ON CONFLICT IGNORE, "
            + DEVICE_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + PANEL_USER_INDEX + " INTEGER, "
            + USER_ID_FKEY + " TEXT NOT NULL ON CONFLICT IGNORE, "
            + "FOREIGN KEY (" + DEVICE_ID_FKEY + ") REFERENCES "
            + DevicesTable.TABLE_NAME + " (" + DevicesTable.DEVICE_ID + ") ON DELETE CASCADE, "
            + "FOREIGN KEY (" + USER_ID_FKEY + ") REFERENCES "
            + "users (api_id) ON DELETE CASCADE, "
            // combination of device and user should be unique in table and not repeated
            + "UNIQUE (" + DEVICE_ID_FKEY + ", " + USER_ID_FKEY
            + ") ON CONFLICT REPLACE, "
            // combination of device, user and panel user index should not be repeated
            + "UNIQUE (" + DEVICE_ID_FKEY + ", " + USER_ID_FKEY
            + ", " + PANEL_USER_INDEX + ") ON CONFLICT REPLACE"
            + ")";
}
