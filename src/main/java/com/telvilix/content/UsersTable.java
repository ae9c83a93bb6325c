/*
 * Schema and content URI for locally cached user accounts. A row holds the login name, API
 * identity, contact and address fields, and integer flags for current user, user type, EULA
 * version and update state.
 */
package com.telvilix.content;

import android.net.Uri;

public interface UsersTable {
    Uri     CONTENT_URI       = Uri.parse("content://com.titaniumllc.android.SYSTEM_CONTENT/"+UsersTable.TABLE_NAME);
    String  TABLE_NAME        = "users";
    String  ROW_ID            = "_id";
    /**
     * The login name is unique ignoring case: inserting 'Bob' after 'bob' keeps the first row and
     * drops the new one. A null login name also drops the row.
     */
    String  USER              = "user";
    /**
     * UNIQUE but nullable. SQLite treats NULLs as distinct, so any number of rows may lack an API
     * id, while two rows with the same id keep only the first.
     */
    String  API_ID            = "api_id";
    String  API_FIRST_NAME    = "first_name";
    String  API_LAST_NAME     = "last_name";
    String  API_DEALER_ID     = "dealer_id";
    String  API_EMAIL         = "email";
    String  LAST_LOGIN        = "last_login";
    /**
     * Defaults to 0 on insert. Nothing in this schema limits how many rows may have it set.
     */
    String  CURRENT_USER      = "current";
    String  USER_TYPE         = "user_type";
    String  USER_TYPE_ALT     = "user_type_alt";
    String  API_PARENT_ID     = "parent_id";
    String  CELL_PHONE        = "cell_phone";
    String  PRIME_PHONE       = "prime_phone";
    String  SECOND_PHONE      = "second_phone";
    String  STREET_NUMBER     = "street_number";
    String  ADDR_LINE_1       = "addr_line_1";
    String  ADDR_LINE_2       = "addr_line_2";
    String  CITY              = "city";
    String  STATE             = "state";
    String  ZIP_CODE          = "zip_code";
    String  EULA_VERSION      = "eula_version";
    /**
     * Defaults to 1, so a newly inserted row starts with this flag set unless the insert supplies
     * another value.
     */
    String  UPDATED           = "updated";

    public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("+
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
            USER + " TEXT NOT NULL ON CONFLICT IGNORE COLLATE NOCASE UNIQUE ON CONFLICT IGNORE, " +
            API_ID + " TEXT UNIQUE ON CONFLICT IGNORE, " +
            API_FIRST_NAME + " TEXT COLLATE NOCASE, " +
            API_LAST_NAME  + " TEXT COLLATE NOCASE, " +
            API_DEALER_ID  + " TEXT, " +
            API_EMAIL  + " TEXT, " +
            LAST_LOGIN + " TEXT, "+
            CURRENT_USER + " INTEGER DEFAULT 0, " +
            USER_TYPE + " INTEGER DEFAULT 0, " +
            USER_TYPE_ALT + " TEXT COLLATE NOCASE, " +
            API_PARENT_ID  + " TEXT, " +
            CELL_PHONE + " TEXT, " +
            PRIME_PHONE + " TEXT, " +
            SECOND_PHONE + " TEXT, " +
            STREET_NUMBER + " TEXT COLLATE NOCASE, " +
            ADDR_LINE_1 + " TEXT COLLATE NOCASE, " +
            ADDR_LINE_2 + " TEXT COLLATE NOCASE, " +
            CITY + " TEXT COLLATE NOCASE, " +
            STATE + " TEXT COLLATE NOCASE, " +
            ZIP_CODE + " TEXT COLLATE NOCASE, " +
            EULA_VERSION + " INTEGER DEFAULT 0, " +
            UPDATED + " INTEGER DEFAULT 1" +
        ")";
}
